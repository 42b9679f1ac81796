package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
	/**
	 * 解析约会详情（评论详情）
	 */
	public static AppointmentMessage parseAppointmentDetail(JSONObject response){
		AppointmentMessage appointmentDetail = new AppointmentMessage();
		User huser = new User();
		if(!response.isNull(StringDecryptor.decrypt(""))){
			appointmentDetail.setFinished(response.optBoolean(StringDecryptor.decrypt("")));
			
			JSONObject dataObject = response.optJSONObject(StringDecryptor.decrypt(""));
			
			appointmentDetail.setFlag(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setLocation(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setFavoriteCount(dataObject.optInt(StringDecryptor.decrypt("")));
			if(dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
			}else{
				appointmentDetail.setPrice(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setCategory(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setTitle(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setCreateTime(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setUserId(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setAge(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setRuleText(dataObject.optString(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setShareCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setMinHeight(dataObject.optInt(StringDecryptor.decrypt("")));
			}else{
				appointmentDetail.setMinHeight(0);
			}
			appointmentDetail.setMaxHeight(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setCity(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setMemberCount(dataObject.optInt(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){				
				appointmentDetail.setMinPrice(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setMaxPrice(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setAddress(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setRank(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setExpireTime(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setUpdateTime(dataObject.optLong(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setStatus(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setScore(dataObject.optDouble(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setDetail(dataObject.optString(StringDecryptor.decrypt("")));	
				appointmentDetail.setLatitude(dataObject.optLong(StringDecryptor.decrypt("")));
				appointmentDetail.setLongitude(dataObject.optLong(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setFreeCount(dataObject.optInt(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setLikeCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setVisitCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setArea(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setIntroduction(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setMaxAge(dataObject.optString(StringDecryptor.decrypt("")));
			
			JSONObject obj = dataObject.optJSONObject(StringDecryptor.decrypt(""));
			huser.setUserId(obj.optLong(StringDecryptor.decrypt("")));
			huser.setPhone(obj.optString(StringDecryptor.decrypt("")));
			huser.setAgeGroup(obj.optInt(StringDecryptor.decrypt("")));
			if(!obj.isNull(StringDecryptor.decrypt(""))){
				huser.setUserType(obj.optInt(StringDecryptor.decrypt("")));
			}else{
				huser.setUserType(1);
			}
			huser.setWeight(obj.optInt(StringDecryptor.decrypt("")));
			huser.setWechat(obj.optString(StringDecryptor.decrypt("")));
			huser.setDistance(dataObject.optDouble(StringDecryptor.decrypt("")));
			huser.setEducation(obj.optInt(StringDecryptor.decrypt("")));
			huser.setHeight(obj.optInt(StringDecryptor.decrypt("")));
			huser.setVipLevel(obj.optInt(StringDecryptor.decrypt("")));
			huser.setConstellation(obj.optString(StringDecryptor.decrypt("")));
			huser.setMood(obj.optString(StringDecryptor.decrypt("")));
			if(!obj.isNull(StringDecryptor.decrypt(""))){
				huser.setWeight(obj.optInt(StringDecryptor.decrypt("")));
			}
			huser.setIncome(obj.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setHost(huser);
		
			ReplyData reply = new ReplyData();
			List<User> rusers = new ArrayList<User>();
			
			if(!response.isNull(StringDecryptor.decrypt(""))){
				JSONArray replyArray = response.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < replyArray.length(); i++) {
					JSONObject object = replyArray.optJSONObject(i);
					User user = new User();
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setPhone(object.optString(StringDecryptor.decrypt("")));
					user.setAgeGroup(object.optInt(StringDecryptor.decrypt("")));
					user.setUserType(object.optInt(StringDecryptor.decrypt("")));
					user.setWechat(object.optString(StringDecryptor.decrypt("")));
					if(!object.isNull(StringDecryptor.decrypt(""))){
						user.setEmail(object.optString(StringDecryptor.decrypt("")));
					}
					if(object.isNull(StringDecryptor.decrypt(""))){
						user.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
					}else{
						user.setLatitude(object.optDouble(StringDecryptor.decrypt("")));
					}
					user.setHeight(object.optInt(StringDecryptor.decrypt("")));
					user.setVipLevel(object.optInt(StringDecryptor.decrypt("")));
					if (!object.isNull(StringDecryptor.decrypt(""))) {
						user.setWeight(object.optInt(StringDecryptor.decrypt("")));
					}
					user.setIncome(object.optInt(StringDecryptor.decrypt("")));
					rusers.add(user);	
				}
			}
			reply.setUsers(rusers);
			appointmentDetail.setReply(reply);
			
			List<Comments> comments = new ArrayList<Comments>();
			JSONArray commentArray = response.optJSONArray(StringDecryptor.decrypt(""));
			if (commentArray != null) {
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject object = commentArray.optJSONObject(i);
					Comments comment = new Comments();
					User user = new User();
					comment.setUpdateTime(object.optLong(StringDecryptor.decrypt("")));
					comment.setStatus(object.optInt(StringDecryptor.decrypt("")));
					comment.setContent(object.optString(StringDecryptor.decrypt("")));
					comment.setReply(object.optString(StringDecryptor.decrypt("")));
					comment.setCreateTime(object.optLong(StringDecryptor.decrypt("")));
					comment.setPicture(object.optString(StringDecryptor.decrypt("")));
					comment.setLikeCount(object.optInt(StringDecryptor.decrypt("")));
					comment.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setWechat(object.optString(StringDecryptor.decrypt("")));
					user.setPhone(object.optString(StringDecryptor.decrypt("")));
					comment.setUser(user);
					comments.add(comment);
				}
			}
			appointmentDetail.setComments(comments);
			
			List<Comments> comments1 = new ArrayList<Comments>();
			JSONArray litearray = response.optJSONArray(StringDecryptor.decrypt(""));
			if (litearray != null) {
				for (int i = 0; i < litearray.length(); i++) {
					JSONObject object = litearray.optJSONObject(i);
					Comments comm = new Comments();
					User user = new User();
					comm.setUpdateTime(object.optLong(StringDecryptor.decrypt("")));
					comm.setStatus(object.optInt(StringDecryptor.decrypt("")));
					comm.setContent(object.optString(StringDecryptor.decrypt("")));
					comm.setReply(object.optString(StringDecryptor.decrypt("")));
					comm.setCreateTime(object.optLong(StringDecryptor.decrypt("")));
					comm.setPicture(object.optString(StringDecryptor.decrypt("")));
					comm.setLikeCount(object.optInt(StringDecryptor.decrypt("")));
					if(!object.isNull(StringDecryptor.decrypt(""))){	
						comm.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
					}
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setWechat(object.optString(StringDecryptor.decrypt("")));
					user.setPhone(object.optString(StringDecryptor.decrypt("")));
					comm.setUser(user);
					comments1.add(comm);
				}
			}
			appointmentDetail.setHotComments(comments1);
		}
		return appointmentDetail;
		
	}
	 
	/**
	 * 解析约会评论分页数据
	 */
	public static AppointmentMessage parseAppointmentComments(JSONObject response){
		AppointmentMessage appointmentDetail = new AppointmentMessage();
		List<Comments> comments = new ArrayList<Comments>();
	
		
		appointmentDetail.setFinished(response.optBoolean(StringDecryptor.decrypt("")));
		
		JSONArray commentArray = response.optJSONArray(StringDecryptor.decrypt(""));
		if (commentArray != null) {
			for (int i = 0; i < commentArray.length(); i++) {
				JSONObject object = commentArray.optJSONObject(i);
				Comments comment = new Comments();
				User user = new User();
				comment.setUpdateTime(object.optLong(StringDecryptor.decrypt("")));
				comment.setContent(object.optString(StringDecryptor.decrypt("")));
				comment.setReply(object.optString(StringDecryptor.decrypt("")));
				comment.setStatus(object.optInt(StringDecryptor.decrypt("")));
				comment.setLikeCount(object.optInt(StringDecryptor.decrypt("")));
				comment.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
				comment.setCreateTime(object.optLong(StringDecryptor.decrypt("")));
				comment.setPicture(object.optString(StringDecryptor.decrypt("")));
				user.setUserId(object.optLong(StringDecryptor.decrypt("")));
				user.setWechat(object.optString(StringDecryptor.decrypt("")));
				user.setPhone(object.optString(StringDecryptor.decrypt("")));
				comment.setUser(user);
				comments.add(comment);
			}
		}
		appointmentDetail.setComments(comments);
		return appointmentDetail;
		
	}
	
	/**
	 * 解析商品分页列表
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject response){
		PageList<Goods> goodsPageList = new PageList<Goods>();
		Vector<Goods> goodsList = new Vector<Goods>();
		goodsPageList.setList(goodsList);
		
		if(!response.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray goodsArray = response.optJSONArray(StringDecryptor.decrypt(""));
			if(goodsArray == null || goodsArray.length() == 0)
			{
				return goodsPageList;
			}
			
			for(int i = 0; i < goodsArray.length(); i++)
			{
				JSONObject object = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(object.optLong(StringDecryptor.decrypt("")));
				goods.setType(object.optInt(StringDecryptor.decrypt("")));
				goods.setName(object.optString(StringDecryptor.decrypt("")));
				goods.setPicture(object.optString(StringDecryptor.decrypt("")));
				if (object.isNull(StringDecryptor.decrypt(""))) {
					goods.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					goods.setPrice(object.optDouble(StringDecryptor.decrypt("")));
				}
				if (object.isNull(StringDecryptor.decrypt(""))) {
					goods.setOriginalPrice(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					goods.setOriginalPrice(object.optDouble(StringDecryptor.decrypt("")));
				}
				goods.setStock(object.optInt(StringDecryptor.decrypt("")));
				goods.setSoldCount(object.optInt(StringDecryptor.decrypt("")));
				goods.setStatus(object.optInt(StringDecryptor.decrypt("")));
				goods.setSort(object.optInt(StringDecryptor.decrypt("")));
				goods.setCategoryId(object.optInt(StringDecryptor.decrypt("")));
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					goods.setPurchaseLimit(object.optInt(StringDecryptor.decrypt("")));
				}
				goodsList.add(goods);
			}
			goodsPageList.setHasMore(response.optBoolean(StringDecryptor.decrypt(""), false));
			if(goodsPageList.hasMore()){
				goodsPageList.setPage(response.optInt(StringDecryptor.decrypt("")) + 1);
			}
		}
		return goodsPageList;
	}
}
