// Stand-in for the backend's foreman-site and decoration-diary commands.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 工长工地（ID0255-0262）和装修日记（ID0278-0300）。
 * 日记作者用 userId + roleId 标识，roleId 7 为业主；当前用户取自登录会话。
 */
class SiteDiaryCommands {

	static JsonObject handle(Req r) {
		String c = r.cmd;
		if ("ID0258".equals(c)) {
			return sites(r);
		} else if ("ID0262".equals(c)) {
			return siteCount(r);
		} else if ("ID0257".equals(c)) {
			return siteInfo(r);
		} else if ("ID0255".equals(c)) {
			return saveSite(r);
		} else if ("ID0256".equals(c)) {
			return saveSitePics(r);
		} else if ("ID0261".equals(c)) {
			return siteStatus(r);
		} else if ("ID0280".equals(c)) {
			return diarySquare(r);
		} else if ("ID0285".equals(c)) {
			return userDiaries(r);
		} else if ("ID0286".equals(c)) {
			return siteDiaries(r);
		} else if ("ID0288".equals(c)) {
			return manage(r);
		} else if ("ID0291".equals(c)) {
			return mySites(r);
		} else if ("ID0289".equals(c)) {
			return saveDiarySite(r);
		} else if ("ID0290".equals(c)) {
			return deleteDiarySite(r);
		} else if ("ID0278".equals(c)) {
			return deleteDiary(r);
		} else if ("ID0300".equals(c)) {
			return like(r);
		} else if ("ID0284".equals(c)) {
			return messages(r);
		} else if ("ID0287".equals(c)) {
			return clearMessages(r);
		} else if ("ID0279".equals(c)) {
			return addDiary(r);
		} else if ("ID0281".equals(c)) {
			return diaryDetail(r);
		} else if ("ID0282".equals(c)) {
			return comment(r);
		} else if ("ID0283".equals(c)) {
			return reply(r);
		}
		return null;
	}

	/*---------------- 工地 ----------------*/

	private static Store.Site site(Req r, String id) {
		for (Store.Site s : r.store.sites) {
			if (s.foremanId == r.userId() && String.valueOf(s.foremanSitesId).equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static boolean hasPictures(Store.Site s) {
		for (Store.SitePhase p : s.foremanSitesPics) {
			if (!p.picPathList.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject sites(Req r) {
		int status = r.integer("stieStatus", 1);
		List<Store.Site> mine = new ArrayList<Store.Site>();
		for (Store.Site s : StubBackend.newestFirst(r.store.sites)) {
			if (s.foremanId == r.userId() && s.stieStatus == status) {
				mine.add(s);
			}
		}
		JsonObject o = StubBackend.code(102581);
		JsonArray list = new JsonArray();
		for (Store.Site s : StubBackend.page(r, mine, o)) {
			JsonObject item = new JsonObject();
			item.addProperty("foremanSitesId", s.foremanSitesId);
			item.addProperty("villageName", s.villageName);
			item.addProperty("roomNumber", s.roomNumber);
			item.addProperty("picPath", s.sitesPic);
			list.add(item);
		}
		o.add("foremanSites", list);
		return o;
	}

	private static JsonObject siteCount(Req r) {
		int on = 0;
		int off = 0;
		for (Store.Site s : r.store.sites) {
			if (s.foremanId == r.userId()) {
				if (s.stieStatus == 1) {
					on++;
				} else {
					off++;
				}
			}
		}
		JsonObject o = StubBackend.code(102621);
		o.addProperty("onLineNumber", on);
		o.addProperty("offLineNumber", off);
		return o;
	}

	private static JsonObject siteInfo(Req r) {
		Store.Site s = site(r, r.str("foremanSitesId"));
		if (s == null) {
			return StubBackend.code(102572);
		}
		JsonObject info = StubBackend.tree(s);
		info.addProperty("frameName", Store.frameName(s.frameId));
		JsonObject o = StubBackend.code(102571);
		o.add("foremanSites", info);
		return o;
	}

	/** 新建或修改工地；新工地为下线状态，isFirst = 1 */
	private static JsonObject saveSite(Req r) {
		String village = r.str("villageName").trim();
		String room = r.str("roomNumber").trim();
		int limit = r.integer("projectLimit", 0);
		if (village.length() == 0 || room.length() == 0 || limit < 1 || limit > 365) {
			return StubBackend.code(102552);
		}
		Store.Site site = null;
		if (r.has("foremanSitesId") && r.str("foremanSitesId").length() > 0) {
			site = site(r, r.str("foremanSitesId"));
			if (site == null) {
				return StubBackend.code(102552);
			}
		}
		for (Store.Site s : r.store.sites) {
			if (s != site && s.foremanId == r.userId() && s.villageName.equals(village) && s.roomNumber.equals(room)) {
				return StubBackend.code(102553);
			}
		}
		int isFirst = 0;
		if (site == null) {
			site = new Store.Site();
			site.foremanSitesId = r.store.newId();
			site.foremanId = r.userId();
			site.stieStatus = 0;
			r.store.sites.add(site);
			isFirst = 1;
		}
		site.villageName = village;
		site.roomNumber = room;
		site.longitude = r.number("longitude", 0);
		site.latitude = r.number("latitude", 0);
		site.acreage = r.number("acreage", 0);
		site.buildingCost = r.number("buildingCost", 0);
		site.projectLimit = limit;
		site.bedRoom = r.integer("bedRoom", 1);
		site.livingRoom = r.integer("livingRoom", 0);
		site.bathroom = r.integer("bathroom", 0);
		site.veranda = r.integer("veranda", 0);
		site.frameId = r.integer("frameId", 1);
		if (!r.files.isEmpty()) {
			site.sitesPic = StubBackend.save(r.store, r.files.get(0));
		}
		JsonObject o = StubBackend.code(102551);
		o.addProperty("foremanSitesId", String.valueOf(site.foremanSitesId));
		o.addProperty("isFirst", isFirst);
		return o;
	}

	/** 某阶段的图片：删去 picsChanges 里列出的地址，追加上传的文件，更新说明与时间 */
	private static JsonObject saveSitePics(Req r) {
		Store.Site site = site(r, r.str("foremanSitesId"));
		int phaseId = r.integer("phaseId", 0);
		if (site == null || phaseId < 1 || phaseId > Store.SITE_PHASES.length) {
			return StubBackend.code(102562);
		}
		Store.SitePhase phase = null;
		for (Store.SitePhase p : site.foremanSitesPics) {
			if (p.phaseId == phaseId) {
				phase = p;
			}
		}
		if (phase == null) {
			phase = new Store.SitePhase();
			phase.phaseId = phaseId;
			phase.phaseName = Store.SITE_PHASES[phaseId - 1];
			site.foremanSitesPics.add(phase);
			Collections.sort(site.foremanSitesPics, new Comparator<Store.SitePhase>() {
				public int compare(Store.SitePhase a, Store.SitePhase b) {
					return a.phaseId - b.phaseId;
				}
			});
		}
		String[] removed = r.str("picsChanges").split(",");
		for (int i = 0; i < removed.length; i++) {
			String url = removed[i].trim();
			if (url.length() > 0 && phase.picPathList.remove(url)) {
				String fileId = r.store.fileId(url);
				if (fileId != null) {
					r.store.files.remove(fileId);
				}
			}
		}
		for (Req.Upload u : r.files) {
			if (phase.picPathList.size() < 8) {
				phase.picPathList.add(StubBackend.save(r.store, u));
			}
		}
		phase.phasePicDescription = r.str("phasePicDescription");
		phase.updateDate = Store.now();
		return StubBackend.code(102561);
	}

	private static JsonObject siteStatus(Req r) {
		Store.Site site = site(r, r.str("foremanSitesId"));
		int status = r.integer("stieStatus", -1);
		if (site == null || (status != 0 && status != 1)) {
			return StubBackend.code(102615);
		}
		if (site.disabled) {
			return StubBackend.code(102612);
		}
		if (site.frozen) {
			return StubBackend.code(102613);
		}
		if (status == 1 && (!hasPictures(site) || site.villageName.length() == 0)) {
			return StubBackend.code(102614);
		}
		site.stieStatus = status;
		return StubBackend.code(102611);
	}

	/*---------------- 日记 ----------------*/

	private static int pointNumber(Req r, Store.Diary d) {
		int n = 0;
		String prefix = d.diaryId + ":";
		for (String like : r.store.diaryLikes) {
			if (like.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	private static int commentNumber(Req r, Store.Diary d) {
		int n = 0;
		for (Store.DiaryComment c : r.store.diaryComments) {
			if (c.diaryId == d.diaryId) {
				n += 1 + c.replies.size();
			}
		}
		return n;
	}

	private static JsonObject diaryJson(Req r, Store.Diary d) {
		JsonObject o = StubBackend.tree(d);
		o.addProperty("nickName", r.store.nickName(d.userId, d.roleId));
		o.addProperty("logo", r.store.logo(d.userId, d.roleId));
		o.addProperty("pointNumber", pointNumber(r, d));
		o.addProperty("isPoint", r.store.diaryLikes.contains(d.diaryId + ":" + r.userId() + ":" + r.roleId()) ? 1 : 0);
		o.addProperty("commentNumber", commentNumber(r, d));
		return o;
	}

	/** 按发布时间新的在前 */
	private static List<Store.Diary> sorted(List<Store.Diary> list) {
		List<Store.Diary> copy = new ArrayList<Store.Diary>(list);
		Collections.sort(copy, new Comparator<Store.Diary>() {
			public int compare(Store.Diary a, Store.Diary b) {
				return Long.valueOf(millis(b.releaseDate)).compareTo(Long.valueOf(millis(a.releaseDate)));
			}
		});
		return copy;
	}

	private static long millis(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int unread(Req r) {
		int n = 0;
		for (Store.DiaryMessage m : r.store.diaryMessages) {
			if (m.toUserId == r.userId() && m.toRoleId == r.roleId() && !m.read) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject diaryPage(Req r, int resCode, List<Store.Diary> diaries) {
		JsonObject o = StubBackend.code(resCode);
		JsonArray list = new JsonArray();
		for (Store.Diary d : StubBackend.page(r, sorted(diaries), o)) {
			list.add(diaryJson(r, d));
		}
		o.add("decorDiarys", list);
		return o;
	}

	/** 日记广场：lableId -1 为全部 */
	private static JsonObject diarySquare(Req r) {
		int label = r.integer("lableId", -1);
		List<Store.Diary> list = new ArrayList<Store.Diary>();
		for (Store.Diary d : r.store.diaries) {
			if (label == -1 || java.util.Arrays.asList(d.lableIds.split(",")).contains(String.valueOf(label))) {
				list.add(d);
			}
		}
		JsonObject o = diaryPage(r, 102801, list);
		o.addProperty("newInfoNumber", unread(r));
		return o;
	}

	private static JsonObject userDiaries(Req r) {
		int userId = r.integer("toUserId", 0);
		int roleId = r.integer("toRoleId", 0);
		List<Store.Diary> list = new ArrayList<Store.Diary>();
		for (Store.Diary d : r.store.diaries) {
			if (d.userId == userId && d.roleId == roleId) {
				list.add(d);
			}
		}
		return diaryPage(r, 102851, list);
	}

	private static JsonObject siteDiaries(Req r) {
		int siteDiaryId = r.integer("siteDiaryId", 0);
		List<Store.Diary> list = new ArrayList<Store.Diary>();
		for (Store.Diary d : r.store.diaries) {
			if (d.siteDiaryId == siteDiaryId) {
				list.add(d);
			}
		}
		return diaryPage(r, 102861, list);
	}

	private static List<Store.DiarySite> ownSites(Req r) {
		List<Store.DiarySite> list = new ArrayList<Store.DiarySite>();
		for (Store.DiarySite s : StubBackend.newestFirst(r.store.diarySites)) {
			if (s.userId == r.userId() && s.roleId == r.roleId()) {
				list.add(s);
			}
		}
		return list;
	}

	/** 日记管理：siteDiaryType 1 我的日记，2 我的地址（含日记数和最新一张图） */
	private static JsonObject manage(Req r) {
		JsonObject o;
		if (r.integer("siteDiaryType", 1) == 2) {
			o = StubBackend.code(102881);
			JsonArray list = new JsonArray();
			for (Store.DiarySite s : StubBackend.page(r, ownSites(r), o)) {
				List<Store.Diary> diaries = new ArrayList<Store.Diary>();
				for (Store.Diary d : r.store.diaries) {
					if (d.siteDiaryId == s.siteDiaryId) {
						diaries.add(d);
					}
				}
				String pic = "";
				for (Store.Diary d : sorted(diaries)) {
					if (pic.length() == 0 && !d.picPaths.isEmpty()) {
						pic = d.picPaths.get(0);
					}
				}
				JsonObject item = StubBackend.tree(s);
				item.addProperty("diaryCount", diaries.size());
				item.addProperty("picPath", pic);
				list.add(item);
			}
			o.add("siteDiarys", list);
			o.add("decorDiarys", new JsonArray());
		} else {
			List<Store.Diary> mine = new ArrayList<Store.Diary>();
			for (Store.Diary d : r.store.diaries) {
				if (d.userId == r.userId() && d.roleId == r.roleId()) {
					mine.add(d);
				}
			}
			o = diaryPage(r, 102881, mine);
			o.add("siteDiarys", new JsonArray());
		}
		o.addProperty("newInfoNumber", unread(r));
		return o;
	}

	private static JsonObject mySites(Req r) {
		JsonObject o = StubBackend.code(102911);
		JsonArray list = new JsonArray();
		for (Store.DiarySite s : ownSites(r)) {
			list.add(StubBackend.tree(s));
		}
		o.add("siteDiarys", list);
		return o;
	}

	private static Store.DiarySite ownSite(Req r, int siteDiaryId) {
		for (Store.DiarySite s : r.store.diarySites) {
			if (s.siteDiaryId == siteDiaryId && s.userId == r.userId() && s.roleId == r.roleId()) {
				return s;
			}
		}
		return null;
	}

	/** 新增（siteDiaryId 为空）或修改房屋地址；同一小区同一楼栋不能重复 */
	private static JsonObject saveDiarySite(Req r) {
		String village = r.str("villageName").trim();
		String building = r.str("buildingNumber").trim();
		if (village.length() == 0) {
			return StubBackend.code(102892);
		}
		Store.DiarySite site = null;
		if (r.str("siteDiaryId").length() > 0) {
			site = ownSite(r, r.integer("siteDiaryId", 0));
			if (site == null) {
				return StubBackend.code(102892);
			}
		}
		for (Store.DiarySite s : r.store.diarySites) {
			if (s != site && s.userId == r.userId() && s.roleId == r.roleId() && s.villageName.equals(village)
					&& s.buildingNumber.equals(building)) {
				return StubBackend.code(102893);
			}
		}
		if (site == null) {
			site = new Store.DiarySite();
			site.siteDiaryId = r.store.newId();
			site.userId = r.userId();
			site.roleId = r.roleId();
			r.store.diarySites.add(site);
		}
		site.villageName = village;
		site.buildingNumber = building;
		JsonObject o = StubBackend.code(102891);
		o.addProperty("siteDiaryId", site.siteDiaryId);
		return o;
	}

	/** 删除房屋地址及其下的日记 */
	private static JsonObject deleteDiarySite(Req r) {
		Store.DiarySite site = ownSite(r, r.integer("siteDiaryId", 0));
		if (site == null) {
			return StubBackend.code(102902);
		}
		r.store.diarySites.remove(site);
		Iterator<Store.Diary> it = r.store.diaries.iterator();
		while (it.hasNext()) {
			Store.Diary d = it.next();
			if (d.siteDiaryId == site.siteDiaryId) {
				it.remove();
				removeDiaryData(r, d);
			}
		}
		return StubBackend.code(102901);
	}

	/** 删除日记的评论、点赞和相关消息 */
	private static void removeDiaryData(Req r, Store.Diary d) {
		Iterator<Store.DiaryComment> comments = r.store.diaryComments.iterator();
		while (comments.hasNext()) {
			if (comments.next().diaryId == d.diaryId) {
				comments.remove();
			}
		}
		Iterator<String> likes = r.store.diaryLikes.iterator();
		while (likes.hasNext()) {
			if (likes.next().startsWith(d.diaryId + ":")) {
				likes.remove();
			}
		}
		Iterator<Store.DiaryMessage> messages = r.store.diaryMessages.iterator();
		while (messages.hasNext()) {
			if (messages.next().diaryId == d.diaryId) {
				messages.remove();
			}
		}
	}

	private static JsonObject deleteDiary(Req r) {
		Store.Diary d = r.store.diary(r.integer("diaryId", 0));
		if (d == null || d.userId != r.userId() || d.roleId != r.roleId()) {
			return StubBackend.code(102782);
		}
		r.store.diaries.remove(d);
		removeDiaryData(r, d);
		return StubBackend.code(102781);
	}

	/** 点赞：每人每篇一次，并给作者发一条点赞消息 */
	private static JsonObject like(Req r) {
		Store.Diary d = r.store.diary(r.integer("diaryId", 0));
		if (d == null) {
			return StubBackend.code(103003);
		}
		String key = d.diaryId + ":" + r.userId() + ":" + r.roleId();
		if (r.store.diaryLikes.contains(key)) {
			return StubBackend.code(103002);
		}
		r.store.diaryLikes.add(key);
		if (d.userId != r.userId() || d.roleId != r.roleId()) {
			r.records.message(d, 2, r.userId(), r.roleId(), "赞了你的日记", System.currentTimeMillis(), false);
		}
		return StubBackend.code(103001);
	}

	/** 我的消息；查看后标记为已读 */
	private static JsonObject messages(Req r) {
		List<Store.DiaryMessage> mine = new ArrayList<Store.DiaryMessage>();
		for (Store.DiaryMessage m : r.store.diaryMessages) {
			if (m.toUserId == r.userId() && m.toRoleId == r.roleId()) {
				mine.add(m);
			}
		}
		Collections.sort(mine, new Comparator<Store.DiaryMessage>() {
			public int compare(Store.DiaryMessage a, Store.DiaryMessage b) {
				return Long.valueOf(millis(b.commentDate)).compareTo(Long.valueOf(millis(a.commentDate)));
			}
		});
		JsonObject o = StubBackend.code(102841);
		JsonArray list = new JsonArray();
		for (Store.DiaryMessage m : StubBackend.page(r, mine, o)) {
			Store.Diary d = r.store.diary(m.diaryId);
			JsonObject item = new JsonObject();
			item.addProperty("commentType", m.commentType);
			item.addProperty("userId", m.userId);
			item.addProperty("roleId", m.roleId);
			item.addProperty("nickName", m.commentType == 3 ? "系统消息" : r.store.nickName(m.userId, m.roleId));
			item.addProperty("logo", m.commentType == 3 ? "" : r.store.logo(m.userId, m.roleId));
			item.addProperty("commentContext", m.commentContext);
			item.addProperty("commentDate", m.commentDate);
			item.addProperty("firstPicPath", m.firstPicPath);
			// 打开日记详情需要的日记及其作者
			item.addProperty("diaryId", m.diaryId);
			item.addProperty("toUserId", d == null ? 0 : d.userId);
			item.addProperty("toRoleId", d == null ? 0 : d.roleId);
			list.add(item);
			m.read = true;
		}
		o.add("diaryComments", list);
		return o;
	}

	private static JsonObject clearMessages(Req r) {
		Iterator<Store.DiaryMessage> it = r.store.diaryMessages.iterator();
		while (it.hasNext()) {
			Store.DiaryMessage m = it.next();
			if (m.toUserId == r.userId() && m.toRoleId == r.roleId()) {
				it.remove();
			}
		}
		return StubBackend.code(102871);
	}

	/** 写日记：body {siteDiaryId, lableId, diaryTitle, diaryContext, roleId}，图片为 filedata */
	private static JsonObject addDiary(Req r) {
		Store.DiarySite site = ownSite(r, r.integer("siteDiaryId", 0));
		String labels = r.str("lableId");
		boolean labelsOk = labels.length() > 0;
		for (String l : labels.split(",")) {
			labelsOk = labelsOk && l.matches("[1-9]");
		}
		if (site == null || r.str("diaryTitle").trim().length() == 0 || !labelsOk) {
			return StubBackend.code(102792);
		}
		Store.Diary d = new Store.Diary();
		d.diaryId = r.store.newId();
		d.userId = r.userId();
		d.roleId = r.roleId();
		d.siteDiaryId = site.siteDiaryId;
		d.lableIds = labels;
		d.diaryTitle = r.str("diaryTitle");
		d.diaryContext = r.str("diaryContext");
		d.releaseDate = String.valueOf(System.currentTimeMillis());
		for (Req.Upload u : r.files) {
			d.picPaths.add(StubBackend.save(r.store, u));
		}
		r.store.diaries.add(d);
		JsonObject o = StubBackend.code(102791);
		o.addProperty("diaryId", d.diaryId);
		return o;
	}

	private static JsonObject diaryDetail(Req r) {
		Store.Diary d = r.store.diary(r.integer("diaryId", 0));
		if (d == null) {
			return StubBackend.code(102812);
		}
		JsonObject o = StubBackend.code(102811);
		o.add("decorDiary", diaryJson(r, d));
		JsonArray comments = new JsonArray();
		for (Store.DiaryComment c : r.store.diaryComments) {
			if (c.diaryId != d.diaryId) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("commentId", c.commentId);
			item.addProperty("diaryId", c.diaryId);
			item.addProperty("userId", c.userId);
			item.addProperty("roleId", c.roleId);
			item.addProperty("nickName", r.store.nickName(c.userId, c.roleId));
			item.addProperty("logo", r.store.logo(c.userId, c.roleId));
			item.addProperty("commentContext", c.commentContext);
			item.addProperty("commentDate", c.commentDate);
			JsonArray replies = new JsonArray();
			for (Store.DiaryReply x : c.replies) {
				JsonObject reply = StubBackend.tree(x);
				reply.addProperty("commentId", c.commentId);
				reply.addProperty("nickName", r.store.nickName(x.userId, x.roleId));
				reply.addProperty("toNickName", r.store.nickName(x.toUserId, x.toRoleId));
				replies.add(reply);
			}
			item.add("replyComments", replies);
			comments.add(item);
		}
		o.add("diaryComments", comments);
		o.addProperty("shareUrl", r.store.baseUrl + "/wap/diary.html?diaryId=" + d.diaryId);
		return o;
	}

	/** 评论日记：body {diaryId, commentContext}，并通知作者 */
	private static JsonObject comment(Req r) {
		Store.Diary d = r.store.diary(r.integer("diaryId", 0));
		String text = r.str("commentContext");
		if (d == null || text.trim().length() == 0) {
			return StubBackend.code(102822);
		}
		Store.DiaryComment c = new Store.DiaryComment();
		c.commentId = r.store.newId();
		c.diaryId = d.diaryId;
		c.userId = r.userId();
		c.roleId = r.roleId();
		c.commentContext = text;
		c.commentDate = String.valueOf(System.currentTimeMillis());
		r.store.diaryComments.add(c);
		if (d.userId != r.userId() || d.roleId != r.roleId()) {
			r.records.message(d, 1, r.userId(), r.roleId(), text, System.currentTimeMillis(), false);
		}
		JsonObject o = StubBackend.code(102821);
		o.addProperty("commentId", c.commentId);
		return o;
	}

	/** 回复评论：body {commentId, replyContext, toUserId, toRoleId}，缺省回复评论者，并通知被回复的人 */
	private static JsonObject reply(Req r) {
		Store.DiaryComment c = null;
		for (Store.DiaryComment x : r.store.diaryComments) {
			if (x.commentId == r.integer("commentId", 0)) {
				c = x;
			}
		}
		String text = r.str("replyContext");
		if (c == null || text.trim().length() == 0) {
			return StubBackend.code(102832);
		}
		Store.DiaryReply x = new Store.DiaryReply();
		x.userId = r.userId();
		x.roleId = r.roleId();
		x.toUserId = r.integer("toUserId", c.userId);
		x.toRoleId = r.integer("toRoleId", c.roleId);
		x.replyContext = text;
		c.replies.add(x);
		Store.Diary d = r.store.diary(c.diaryId);
		if (d != null && (x.toUserId != r.userId() || x.toRoleId != r.roleId())) {
			Store.DiaryMessage m = new Store.DiaryMessage();
			m.toUserId = x.toUserId;
			m.toRoleId = x.toRoleId;
			m.commentType = 4;
			m.userId = r.userId();
			m.roleId = r.roleId();
			m.commentContext = text;
			m.commentDate = String.valueOf(System.currentTimeMillis());
			m.firstPicPath = d.picPaths.isEmpty() ? "" : d.picPaths.get(0);
			m.diaryId = d.diaryId;
			r.store.diaryMessages.add(m);
		}
		return StubBackend.code(102831);
	}
}
