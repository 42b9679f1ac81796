package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    public static Vector<SignLog> parseSignLogs(JSONObject jb) {
        Vector<SignLog> vs = new Vector<SignLog>();
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja = jb.optJSONArray(StringDecryptor.decrypt(""));

            for (int i = 0; i < ja.length(); i++) {
                JSONObject item = ja.optJSONObject(i);

                SignLog log = new SignLog();
                log.setYear(item.optInt(StringDecryptor.decrypt("")));
                log.setMonth(item.optInt(StringDecryptor.decrypt("")));
                log.setDay(item.optInt(StringDecryptor.decrypt("")));
                log.setSigned(item.optBoolean(StringDecryptor.decrypt("")));
                vs.add(log);
            }
        }

        return vs;
    }

    public static Sign parseSign(JSONObject jb) {
        Sign sign=new Sign();
        if(jb!=null&&!jb.isNull(StringDecryptor.decrypt(""))){
            JSONObject tpjb=jb.optJSONObject(StringDecryptor.decrypt(""));
            sign.setTitle(tpjb.optString(StringDecryptor.decrypt("")));
            sign.setDescription(tpjb.optString(StringDecryptor.decrypt("")));
            sign.setAmount(tpjb.optDouble(StringDecryptor.decrypt("")));
            sign.setDays(tpjb.optInt(StringDecryptor.decrypt("")));
        }
        return sign;
    }
    public static PageList<Topics> parseTopicsPage(JSONObject jb) {
        PageList<Topics> pages=new PageList<Topics>() ;
        Vector<Topics> ts=new Vector<Topics>();
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));

            for(int i=0;i<ja.length();++i){
                Topics item=new Topics();
                JSONObject tpjb=ja.optJSONObject(i);
                item.setId(tpjb.optLong(StringDecryptor.decrypt("")));
                item.setIcon(tpjb.optString(StringDecryptor.decrypt("")));
                item.setName(tpjb.optString(StringDecryptor.decrypt("")));
                item.setFollowed(tpjb.optBoolean(StringDecryptor.decrypt("")));
                ts.add(item);
            }
        }
        pages.setList(ts);
        pages.setHasMore(jb.optBoolean(StringDecryptor.decrypt("")));
        pages.setPage(jb.optInt(StringDecryptor.decrypt(""))+1);
        return pages;
    }

    public static TopicList parseTopicList(JSONObject jb) {
        TopicList list=new TopicList();
        List<Topic> baseDataList = new ArrayList<Topic>();
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));

            for(int i=0;i<ja.length();++i){
                Topic item  = new Topic();
                JSONObject tpjb=ja.optJSONObject(i);
                item.setId(tpjb.optLong(StringDecryptor.decrypt("")));
                item.setIcon(tpjb.optString(StringDecryptor.decrypt("")));
                item.setName(tpjb.optString(StringDecryptor.decrypt("")));
                baseDataList.add(item);
            }
        }
        list.setTopics(baseDataList);
        list.setHasMore(jb.optBoolean(StringDecryptor.decrypt("")));
        list.setPage(jb.optInt(StringDecryptor.decrypt(""))+1);
        return list;
    }

    public static PageList<Dynamic> parseDynamicPage(JSONObject jb) {
        PageList<Dynamic> list = new PageList<Dynamic>();
        Vector<Dynamic> baseDataList = new Vector<Dynamic>();
        list.setList(baseDataList);
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));
            if( ja != null ) {
            for(int i=0;i<ja.length();++i){
                    Dynamic item = new Dynamic();
                    JSONObject tpjb = ja.optJSONObject(i);
                    item.setId(tpjb.optLong(StringDecryptor.decrypt("")));
                    item.setTitle(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setCreateTime(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setStatus(Integer.valueOf(tpjb.optInt(StringDecryptor.decrypt(""))));
                    String type = tpjb.optString(StringDecryptor.decrypt(""));
                    item.setType(type);
                    String content = tpjb.optString(StringDecryptor.decrypt(""));
                    item.setContent(content);
                    if(!tpjb.isNull(StringDecryptor.decrypt(""))){
                        item.setImageWidth(tpjb.optDouble(StringDecryptor.decrypt("")));
                    }
                    if(!tpjb.isNull(StringDecryptor.decrypt(""))) {
                        item.setImageHeight(tpjb.optDouble(StringDecryptor.decrypt("")));
                    }
                    item.setImageUrl(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setLikeCount(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setCommentCount(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setViewCount(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setAddress(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setLiked(tpjb.optBoolean(StringDecryptor.decrypt("")));
                    // 用户
                    User user = new User();
                    JSONObject userJb = tpjb.optJSONObject(StringDecryptor.decrypt(""));
                    if(userJb != null){
                        user.setUserId(userJb.optLong(StringDecryptor.decrypt("")));
                        user.setNickName(userJb.optString(StringDecryptor.decrypt("")));
                        user.setSex(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setAge(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setVipLevel(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setAvatar(userJb.optString(StringDecryptor.decrypt("")));
                        user.setHeight(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setWealthLevel(userJb.optInt(StringDecryptor.decrypt("")));
                        if (userJb.isNull(StringDecryptor.decrypt(""))) {
                            user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                        } else {
                            user.setDistance(userJb.optDouble(StringDecryptor.decrypt("")));
                        }
                        user.setCharmLevel(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setCity(userJb.optString(StringDecryptor.decrypt("")));
                        user.setSignature(userJb.optString(StringDecryptor.decrypt("")));

                    }
                    item.setUser(user);

                    // 话题
                    ArrayList<Topics> topicList = new ArrayList<Topics>();
                    JSONArray topicJa = tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(topicJa != null){
                        for(int j = 0; j < topicJa.length(); j++){
                            JSONObject topicJb = topicJa.optJSONObject(j);
                            Topics topic=new Topics();
                            topic.setName(topicJb.optString(StringDecryptor.decrypt("")));
                            topic.setId(topicJb.optLong(StringDecryptor.decrypt("")));
                            topicList.add(topic);
                        }
                    }
                    item.setTopicItems(topicList);
                    //点赞用户列表
                    ArrayList<User> favouriteList= new ArrayList<User>();
                    JSONArray favoriteJa = tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(favoriteJa != null){
                        for(int j = 0; j < favoriteJa.length(); j++){
                            JSONObject favoriteJb = favoriteJa.optJSONObject(j);
                            User favouriteUser=new User();
                            favouriteUser.setUserId(favoriteJb.optLong(StringDecryptor.decrypt("")));
                            favouriteUser.setNickName(favoriteJb.optString(StringDecryptor.decrypt("")));
                            favouriteList.add(favouriteUser);
                        }
                    }
                    item.setLikeUsers(favouriteList);

                    //评论列表
                    ArrayList<DynamicComment> comments=new ArrayList<DynamicComment>();
                    JSONArray commentsJa=tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(commentsJa!=null){
                        for(int o=0;o<commentsJa.length();o++){
                            JSONObject commentJb=commentsJa.optJSONObject(o);
                            DynamicComment comment=new DynamicComment();
                            comment.setId(commentJb.optLong(StringDecryptor.decrypt("")));
                            comment.setUserName(commentJb.optString(StringDecryptor.decrypt("")));
                            comment.setContent(commentJb.optString(StringDecryptor.decrypt("")));
                            comment.setTime(commentJb.optString(StringDecryptor.decrypt("")));
                            if(!commentJb.isNull(StringDecryptor.decrypt(""))){
                                comment.setReplyId(commentJb.optString(StringDecryptor.decrypt("")));
                                comment.setReplyName(commentJb.optString(StringDecryptor.decrypt("")));

                            }

                            comments.add(comment);
                        }
                    }
                    item.setComments(comments);

                    //多图动态
                    ArrayList<MultiPictureBean> pics=new ArrayList<MultiPictureBean>();
                    JSONArray picjb=tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(picjb!=null){
                        for(int l=0;l<picjb.length();l++){
                            JSONObject jb1=picjb.optJSONObject(l);
                            MultiPictureBean bean=new MultiPictureBean();
                            bean.setUrl(jb1.optString(StringDecryptor.decrypt("")));
                            bean.setThumbnailUrl(jb1.optString(StringDecryptor.decrypt("")));
                            bean.setWidth(jb1.optDouble(StringDecryptor.decrypt("")));
                            bean.setHeight(jb1.optDouble(StringDecryptor.decrypt("")));
                            bean.setType(jb1.optInt(StringDecryptor.decrypt("")));
                            pics.add(bean);
                        }
                    }
                    item.setPictures(pics);
                baseDataList.add(item);
            }
            }

            if(jb.optBoolean(StringDecryptor.decrypt(""),false)){
                list.setPage(jb.optInt(StringDecryptor.decrypt(""))+1);
                list.setHasMore(true);
            }
        }

        return list;
    }
 public static Home parseHome(JSONObject jb) {
        Home home=new Home();
     home.setTitle(jb.optString(StringDecryptor.decrypt("")));
     home.setSubtitle(jb.optString(StringDecryptor.decrypt("")));
     home.setUnreadCount(jb.optInt(StringDecryptor.decrypt("")));


     List<Topic> topicList=new ArrayList<Topic>();

     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));
         for(int i=0;i<ja.length();i++){
             JSONObject jb1=ja.optJSONObject(i);
             Topic topic=new Topic();
             topic.setId(jb1.optLong(StringDecryptor.decrypt("")));
             topic.setName(jb1.optString(StringDecryptor.decrypt("")));
             topic.setIcon(jb1.optString(StringDecryptor.decrypt("")));
             topic.setCount(jb1.optInt(StringDecryptor.decrypt("")));
             topicList.add(topic);

         }
     }
     home.setTopics(topicList);
     Notice notice=new Notice();
     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONObject jb1=jb.optJSONObject(StringDecryptor.decrypt(""));
         notice.setTitle(jb1.optString(StringDecryptor.decrypt("")));
         notice.setContent(jb1.optString(StringDecryptor.decrypt("")));
         notice.setType(jb1.optInt(StringDecryptor.decrypt("")));
     }
     home.setNotice(notice);

     List<Ad> adList=new ArrayList<Ad>();
     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONArray ja1=jb.optJSONArray(StringDecryptor.decrypt(""));
         for(int i=0;i<ja1.length();i++){
             Ad ad=new Ad();
             JSONObject jb2=ja1.optJSONObject(i);
             ad.setId(jb2.optInt(StringDecryptor.decrypt("")));
             ad.setImageUrl(jb2.optString(StringDecryptor.decrypt("")));
             ad.setTitle(jb2.optString(StringDecryptor.decrypt("")));
             ad.setType(jb2.optInt(StringDecryptor.decrypt("")));
             ad.setLinkUrl(jb2.optString(StringDecryptor.decrypt("")));
             ad.setSort(jb2.optInt(StringDecryptor.decrypt("")));
             adList.add(ad);
         }

     }
     home.setAds(adList);
     HomeDynamicList homeDynamicList=new HomeDynamicList();
     List<Dynamic> dynamicList=new ArrayList<Dynamic>();
     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONArray jd=jb.optJSONArray(StringDecryptor.decrypt(""));
         for(int j=0;j<jd.length();j++){
             JSONObject jb3=jd.optJSONObject(j);
             Dynamic dn=new Dynamic();
             dn.setId(jb3.optLong(StringDecryptor.decrypt("")));
             dn.setTitle(jb3.optString(StringDecryptor.decrypt("")));
             dn.setCreateTime(jb3.optString(StringDecryptor.decrypt("")));
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setStatus(Integer.valueOf(jb3.optInt(StringDecryptor.decrypt(""))));
             }
             List<Topic> dnTopics=new ArrayList<Topic>();
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 JSONArray ja3=jb3.optJSONArray(StringDecryptor.decrypt(""));
                 for(int jk=0;jk<ja3.length();jk++){
                     JSONObject jb5=ja3.optJSONObject(jk);
                     Topic dndn=new Topic();
                     dndn.setId(jb5.optLong(StringDecryptor.decrypt("")));
                     dndn.setName(jb5.optString(StringDecryptor.decrypt("")));
                     dnTopics.add(dndn);
                 }
             }
             dn.setTopics(dnTopics);
             dn.setType(jb3.optString(StringDecryptor.decrypt("")));
             dn.setShareCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setContent(jb3.optString(StringDecryptor.decrypt("")));
             dn.setLocation(jb3.optString(StringDecryptor.decrypt("")));
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setImageWidth(jb3.optDouble(StringDecryptor.decrypt("")));

             }
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setImageHeight(jb3.optDouble(StringDecryptor.decrypt("")));

             }
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setLongitude(Double.valueOf(jb3.optDouble(StringDecryptor.decrypt(""))));

             }else{
                 dn.setLongitude(Double.valueOf(0));
             }
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setLatitude(Double.valueOf(jb3.optDouble(StringDecryptor.decrypt(""))));

             }
             else{
                 dn.setLatitude(Double.valueOf(0));
             }
             dn.setImageUrl(jb3.optString(StringDecryptor.decrypt("")));
             dn.setCommentCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setLikeCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setViewCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setLiked(jb3.optBoolean(StringDecryptor.decrypt("")));
             dn.setAddress(jb3.optString(StringDecryptor.decrypt("")));
             User user=new User();
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 JSONObject jk=jb3.optJSONObject(StringDecryptor.decrypt(""));
                 user.setUserId(jk.optLong(StringDecryptor.decrypt("")));
                 user.setNickName(jk.optString(StringDecryptor.decrypt("")));
                 user.setSex(jk.optInt(StringDecryptor.decrypt("")));
                 user.setAge(jk.optInt(StringDecryptor.decrypt("")));
                 user.setVipLevel(jk.optInt(StringDecryptor.decrypt("")));
                 user.setAvatar(jk.optString(StringDecryptor.decrypt("")));
                 user.setHeight(jk.optInt(StringDecryptor.decrypt("")));
                 user.setWealthLevel(jk.optInt(StringDecryptor.decrypt("")));
                 user.setDistance(jk.optDouble(StringDecryptor.decrypt("")));
                 user.setOccupation(jk.optString(StringDecryptor.decrypt("")));
                 user.setProvince(jk.optString(StringDecryptor.decrypt("")));
                 user.setAuthState(jk.optInt(StringDecryptor.decrypt("")));

             }
             dn.setUser(user);
             dynamicList.add(dn);
         }


     }
     homeDynamicList.setDynamics(dynamicList);
     homeDynamicList.setPage(jb.optInt(StringDecryptor.decrypt(""))+1);
     homeDynamicList.setHasMore(jb.optBoolean(StringDecryptor.decrypt("")));
     Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+jb.optBoolean(StringDecryptor.decrypt("")));
     home.setDynamicList(homeDynamicList);

        return home;
    }
}
