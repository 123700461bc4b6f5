/*
 * Supplies wheel-picker labels from a list of model objects: getItemText picks a label by the
 * item's runtime type, and getItemsCount reports the list size. The list is kept by reference, so
 * changes the caller makes to it show up in later calls.
 */
package com.belvaro.utopsp.view;

import android.content.Context;
import android.text.TextUtils;

import com.belvaro.utopsp.model.AreaCodeAndName;
import com.belvaro.utopsp.model.IdAndName;
import com.belvaro.utopsp.model.SiteDiarys;

import java.io.File;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter2<T> extends AbstractWheelTextAdapter {
    
    // items
    private List<T> items;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter2(Context context, List<T> items) {
        super(context);
        
        // Stored as given; items must not be null, because both overrides dereference it.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        String tempStr = null;
    	// An index outside 0..size-1 yields null rather than throwing.
    	if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            
            if(item instanceof AreaCodeAndName){
            	tempStr = ((AreaCodeAndName) item).getName();
            }else if(item instanceof IdAndName){
            	tempStr = ((IdAndName) item).getName();
            }else if(item instanceof SiteDiarys){
            	// With a building number, village "A" and building "3" give "A" + File.separator +
            	// "3", which is "A/3" on Android. Without one, only the village name is used.
            	if(!TextUtils.isEmpty(((SiteDiarys) item).getBuildingNumber())){
            		tempStr = new StringBuilder()
            				.append(((SiteDiarys) item).getVillageName())
            				.append(File.separator)
            				.append(((SiteDiarys) item).getBuildingNumber()).toString();
            	}else{
            		tempStr = ((SiteDiarys) item).getVillageName();
            	}
            }else{
            	// Types not listed above fall back to their own toString.
            	return item.toString();
            }
            
        }
        return tempStr;
    }
    
    @Override
    public int getItemsCount() {
        return items.size();
    }
}
