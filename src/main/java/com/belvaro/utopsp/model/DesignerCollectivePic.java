/*
 * Serializable record for one designer's picture set: ids, a name, a description, an image path,
 * the layout, area, price, frame, a share path, a view count, a list of image path strings, and
 * two boolean flags. Accessors store and return values unchanged, including the list reference.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;
import java.util.List;

public class DesignerCollectivePic  implements Serializable{

	private static final long serialVersionUID = 1L;

    private int designerId;				//设计师id
    /**
     * int ids default to 0 when never set.
     */
    private int collectiveDrawingId;	//组图id
    private String collectiveDrawingName;//组图名称
    private String description;			//组图标签
    private String narrowImgPath;  		//组图相对路径
    private String doorModel;			//门型
    /**
     * buildingArea and price are float, so a price set as 123456.78f is held as 123456.78125.
     */
    private float buildingArea;			//面积
    private float price;				//客单价
    private String frameName;			//框架
    private String shareUrl;				//分享路径
    private int browsePoints;				//浏览数
    /**
     * Null until set; setRendreingsList stores the caller's own list, so later changes to that
     * list show up here.
     */
    private List<String> rendreingsList;	//户型或渲染图集合
    private boolean flag;
    
   /**
    * Unlike flag, which defaults to false, hasFM starts as true, so a new object reports true
    * until setHasFM(false) is called.
    */
   private boolean hasFM=true;
    
	/**
	 * Returns false for a new object, because flag has no initializer.
	 */
	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isHasFM() {
		return hasFM;
	}

	public void setHasFM(boolean hasFM) {
		this.hasFM = hasFM;
	}
	
	
	
	public int getBrowsePoints() {
		return browsePoints;
	}

	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	public int getDesignerId() {
		return designerId;
	}

	public void setDesignerId(int designerId) {
		this.designerId = designerId;
	}

	public String getCollectiveDrawingName() {
		return collectiveDrawingName;
	}

	public void setCollectiveDrawingName(String collectiveDrawingName) {
		this.collectiveDrawingName = collectiveDrawingName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNarrowImgPath() {
		return narrowImgPath;
	}

	public void setNarrowImgPath(String narrowImgPath) {
		this.narrowImgPath = narrowImgPath;
	}

	public List<String> getRendreingsList() {
		return rendreingsList;
	}

	public void setRendreingsList(List<String> rendreingsList) {
		this.rendreingsList = rendreingsList;
	}

	public int getCollectiveDrawingId() {
		return collectiveDrawingId;
	}

	public void setCollectiveDrawingId(int collectiveDrawingId) {
		this.collectiveDrawingId = collectiveDrawingId;
	}

	public String getDoorModel() {
		return doorModel;
	}

	public void setDoorModel(String doorModel) {
		this.doorModel = doorModel;
	}

	public float getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(float buildingArea) {
		this.buildingArea = buildingArea;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	
}
