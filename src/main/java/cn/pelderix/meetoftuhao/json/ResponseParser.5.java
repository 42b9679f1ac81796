package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Discount;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * 解析商品分页列表
     */
    public static PageList<Goods> parseGoodsPage(JSONObject jo) {
        PageList<Goods> pageList = new PageList<>();
        Vector<Goods> listA = new Vector<>();
        pageList.setList(listA);

        if (!jo.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jo.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(o.optLong(StringDecryptor.decrypt("")));
                goods.setName(o.optString(StringDecryptor.decrypt("")));
                goods.setImage(o.optString(StringDecryptor.decrypt("")));
                goods.setType(o.optInt(StringDecryptor.decrypt("")));
                goods.setStock(o.optInt(StringDecryptor.decrypt("")));

                goods.setSales(o.optInt(StringDecryptor.decrypt("")));
                goods.setStatus(o.optInt(StringDecryptor.decrypt("")));
                goods.setScore(o.optInt(StringDecryptor.decrypt("")));
                goods.setCommentCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setFavoriteCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setBuyCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setViewCount(o.optInt(StringDecryptor.decrypt("")));
                if (o.isNull(StringDecryptor.decrypt(""))) {
                    goods.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    goods.setPrice(o.optDouble(StringDecryptor.decrypt("")));
                }

                if (!o.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject o2 = o.optJSONObject(StringDecryptor.decrypt(""));
                    User user = new User();
                    user.setUserId(o2.optLong(StringDecryptor.decrypt("")));
                    user.setNickname(o2.optString(StringDecryptor.decrypt("")));
                    goods.setOwner(user);
                }
                listA.add(goods);
            }
        }
        pageList.setNextPage(jo.optInt(StringDecryptor.decrypt("")) + 1);
        pageList.setHasMore(jo.optBoolean(StringDecryptor.decrypt("")));
        return pageList;
    }


    /**
     * 解析动态分页列表
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject data) {
        PageList<Dynamic> dynamicPageList = new PageList<>();
        Vector<Dynamic> vectorDynamics = new Vector<>();
        dynamicPageList.setList(vectorDynamics);

        if (!data.isNull(StringDecryptor.decrypt(""))) {
            JSONArray records = data.optJSONArray(StringDecryptor.decrypt(""));
            if (records != null) {
                for (int i = 0; i < records.length(); i++) {
                    Dynamic dynamic = new Dynamic();
                    JSONObject json = records.optJSONObject(i);
                    dynamic.setType(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setDynamicId(json.optLong(StringDecryptor.decrypt("")));
                    dynamic.setContent(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setCreateTime(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setStatus(json.optInt(StringDecryptor.decrypt("")));

                    dynamic.setAddress(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setCity(json.optString(StringDecryptor.decrypt("")));

                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        dynamic.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
                    }
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        dynamic.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
                    }

                    dynamic.setTitle(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setCommentCount(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setLoveCount(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setViewCount(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setShareUrl(json.optString(StringDecryptor.decrypt("")));

                    dynamic.setLoved(json.optBoolean(StringDecryptor.decrypt("")));

                    /**用户*/
                    User user = new User();
                    JSONObject userJson = json.optJSONObject(StringDecryptor.decrypt(""));
                    if (userJson != null) {
                        user.setUserId(Long.valueOf(userJson.optLong(StringDecryptor.decrypt(""))));
                        user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
                        user.setSex(userJson.optInt(StringDecryptor.decrypt("")));
                        user.setAvatar(userJson.optString(StringDecryptor.decrypt("")));
                        user.setAge(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        user.setHeight(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        if (userJson.isNull(StringDecryptor.decrypt(""))) {
                            user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                        } else {
                            user.setDistance(Double.valueOf(userJson.optDouble(StringDecryptor.decrypt(""))));
                        }
                        user.setVipLevel(userJson.optInt(StringDecryptor.decrypt("")));
                        user.setCity(userJson.optString(StringDecryptor.decrypt("")));
                        user.setSignature(userJson.optString(StringDecryptor.decrypt("")));
                        user.setOnlineStatus(userJson.optInt(StringDecryptor.decrypt("")));
                        user.setAuthStatus(userJson.optInt(StringDecryptor.decrypt("")));
                    }
                    dynamic.setUser(user);

                    ArrayList<User> lastLoveds = new ArrayList<>();
                    JSONArray userArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (userArray != null) {
                        for (int j = 0; j < userArray.length(); j++) {
                            JSONObject userjson = userArray.optJSONObject(j);
                            User lastLoved = new User();
                            lastLoved.setUserId(Long.valueOf(userjson.optLong(StringDecryptor.decrypt(""))));
                            lastLoved.setNickname(userjson.optString(StringDecryptor.decrypt("")));
                            lastLoveds.add(lastLoved);
                        }
                    }
                    dynamic.setLovedUsers(lastLoveds);

                    /** 话题*/
                    ArrayList<Topics> topicses = new ArrayList<>();
                    JSONArray topicsJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (topicsJsonArray != null) {
                        for (int h = 0; h < topicsJsonArray.length(); h++) {
                            JSONObject topicsJson = topicsJsonArray.optJSONObject(h);
                            Topics topics = new Topics();
                            topics.setName(topicsJson.optString(StringDecryptor.decrypt("")));
                            topics.setId(topicsJson.optLong(StringDecryptor.decrypt("")));
                            topicses.add(topics);
                        }
                    }
                    dynamic.setTopics(topicses);

                    ArrayList<DynamicComment> dynamicComments = new ArrayList<>();
                    JSONArray dynamicCommentJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (dynamicCommentJsonArray != null) {
                        for (int h = 0; h < dynamicCommentJsonArray.length(); h++) {
                            JSONObject itemJson = dynamicCommentJsonArray.optJSONObject(h);
                            DynamicComment comment = new DynamicComment();
                            comment.setId(itemJson.optLong(StringDecryptor.decrypt("")));
                            comment.setNickname(itemJson.optString(StringDecryptor.decrypt("")));
                            comment.setAvatar(itemJson.optString(StringDecryptor.decrypt("")));
                            comment.setCreateTime(itemJson.optString(StringDecryptor.decrypt("")));
                            comment.setContent(itemJson.optString(StringDecryptor.decrypt("")));

                            if (!itemJson.isNull(StringDecryptor.decrypt(""))) {
                                comment.setReplyNickname(itemJson.optString(StringDecryptor.decrypt("")));
                                comment.setReplyUserId(itemJson.optString(StringDecryptor.decrypt("")));
                            }
                            dynamicComments.add(comment);
                        }
                    }
                    dynamic.setComments(dynamicComments);

                    ArrayList<MultiPictureBean> pictrues = new ArrayList<>();
                    JSONArray pitureJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (pitureJsonArray != null) {
                        for (int h = 0; h < pitureJsonArray.length(); h++) {
                            JSONObject pictureJson = pitureJsonArray.optJSONObject(h);
                            MultiPictureBean picture = new MultiPictureBean();
                            picture.setThumbUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                            picture.setUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                            picture.setWidth(pictureJson.optDouble(StringDecryptor.decrypt("")));
                            picture.setHeight(pictureJson.optDouble(StringDecryptor.decrypt("")));
                            picture.setType(pictureJson.optInt(StringDecryptor.decrypt("")));
                            pictrues.add(picture);
                        }
                    }
                    dynamic.setPictures(pictrues);
                    vectorDynamics.add(dynamic);
                }
            }
            // 还有下一页时，以最后一条动态作为翻页游标
            if (data.optBoolean(StringDecryptor.decrypt(""), false)) {
                dynamicPageList.setLastId("" + vectorDynamics.get(vectorDynamics.size() - 1).getDynamicId());
                dynamicPageList.setHasMore(true);
            }
        }
        return dynamicPageList;
    }


    /**
     * 解析单条动态详情
     */
    public static Dynamic parseDynamicDetail(JSONObject jo) {
        Dynamic dynamic = new Dynamic();
        dynamic.setTargetId(jo.optLong(StringDecryptor.decrypt("")));
        dynamic.setFollowing(jo.optBoolean(StringDecryptor.decrypt("")));
        JSONObject json = jo.optJSONObject(StringDecryptor.decrypt(""));

        dynamic.setType(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setDynamicId(json.optLong(StringDecryptor.decrypt("")));
        dynamic.setContent(json.optString(StringDecryptor.decrypt("")));
        dynamic.setCreateTime(json.optString(StringDecryptor.decrypt("")));
        dynamic.setStatus(json.optInt(StringDecryptor.decrypt("")));

        dynamic.setAddress(json.optString(StringDecryptor.decrypt("")));
        dynamic.setCity(json.optString(StringDecryptor.decrypt("")));

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            dynamic.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            dynamic.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
        }

        dynamic.setTitle(json.optString(StringDecryptor.decrypt("")));
        dynamic.setCommentCount(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setLoveCount(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setViewCount(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setShareUrl(json.optString(StringDecryptor.decrypt("")));

        dynamic.setLoved(json.optBoolean(StringDecryptor.decrypt("")));


        /**用户*/
        User user = new User();
        JSONObject userJson = json.optJSONObject(StringDecryptor.decrypt(""));
        if (userJson != null) {
            user.setUserId(Long.valueOf(userJson.optLong(StringDecryptor.decrypt(""))));
            user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
            user.setSex(userJson.optInt(StringDecryptor.decrypt("")));
            user.setAvatar(userJson.optString(StringDecryptor.decrypt("")));
            user.setAge(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setHeight(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            if (userJson.isNull(StringDecryptor.decrypt(""))) {
                user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
            } else {
                user.setDistance(Double.valueOf(userJson.optDouble(StringDecryptor.decrypt(""))));
            }
            user.setVipLevel(userJson.optInt(StringDecryptor.decrypt("")));

            user.setCharmLevel(userJson.optInt(StringDecryptor.decrypt("")));

            user.setCity(userJson.optString(StringDecryptor.decrypt("")));
            user.setSignature(userJson.optString(StringDecryptor.decrypt("")));
            user.setOnlineStatus(userJson.optInt(StringDecryptor.decrypt("")));
            user.setAuthStatus(userJson.optInt(StringDecryptor.decrypt("")));
        }
        dynamic.setUser(user);

        ArrayList<User> lastLoveds = new ArrayList<>();
        JSONArray userArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (userArray != null) {
            for (int j = 0; j < userArray.length(); j++) {
                JSONObject userjson = userArray.optJSONObject(j);
                User lastLoved = new User();
                lastLoved.setUserId(Long.valueOf(userjson.optLong(StringDecryptor.decrypt(""))));
                lastLoved.setNickname(userjson.optString(StringDecryptor.decrypt("")));
                lastLoved.setAvatar(userjson.optString(StringDecryptor.decrypt("")));
                lastLoveds.add(lastLoved);
            }
        }
        dynamic.setLovedUsers(lastLoveds);

        /** 话题*/
        ArrayList<Topics> topicses = new ArrayList<>();
        JSONArray topicsJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (topicsJsonArray != null) {
            for (int h = 0; h < topicsJsonArray.length(); h++) {
                JSONObject topicsJson = topicsJsonArray.optJSONObject(h);
                Topics topics = new Topics();
                topics.setName(topicsJson.optString(StringDecryptor.decrypt("")));
                topics.setId(topicsJson.optLong(StringDecryptor.decrypt("")));
                topicses.add(topics);
            }
        }
        dynamic.setTopics(topicses);

        ArrayList<DynamicComment> dynamicComments = new ArrayList<>();
        JSONArray dynamicCommentJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (dynamicCommentJsonArray != null) {
            for (int h = 0; h < dynamicCommentJsonArray.length(); h++) {
                JSONObject itemJson = dynamicCommentJsonArray.optJSONObject(h);
                DynamicComment comment = new DynamicComment();
                comment.setId(itemJson.optLong(StringDecryptor.decrypt("")));
                comment.setNickname(itemJson.optString(StringDecryptor.decrypt("")));

                comment.setAvatar(itemJson.optString(StringDecryptor.decrypt("")));
                comment.setCreateTime(itemJson.optString(StringDecryptor.decrypt("")));
                comment.setUserId(itemJson.optString(StringDecryptor.decrypt("")));

                comment.setContent(itemJson.optString(StringDecryptor.decrypt("")));
                comment.setType(StringDecryptor.decrypt(""));

                if (!itemJson.isNull(StringDecryptor.decrypt(""))) {
                    comment.setReplyNickname(itemJson.optString(StringDecryptor.decrypt("")));
                    comment.setReplyUserId(itemJson.optString(StringDecryptor.decrypt("")));
                }
                dynamicComments.add(comment);
            }
        }
        dynamic.setComments(dynamicComments);

        ArrayList<MultiPictureBean> pictrues = new ArrayList<>();
        JSONArray pitureJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));

        if (pitureJsonArray != null) {
            for (int h = 0; h < pitureJsonArray.length(); h++) {
                JSONObject pictureJson = pitureJsonArray.optJSONObject(h);
                MultiPictureBean picture = new MultiPictureBean();
                picture.setThumbUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                picture.setUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                picture.setWidth(pictureJson.optDouble(StringDecryptor.decrypt("")));
                picture.setHeight(pictureJson.optDouble(StringDecryptor.decrypt("")));
                picture.setType(pictureJson.optInt(StringDecryptor.decrypt("")));
                pictrues.add(picture);
            }
        }
        dynamic.setPictures(pictrues);
        JSONArray longContextArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (longContextArray != null) {
            ArrayList<LongContentSection> section = new ArrayList<>();
            for (int i = 0; i < longContextArray.length(); i++) {
                JSONObject l = longContextArray.optJSONObject(i);
                LongContentSection contentSection = new LongContentSection();
                contentSection.setText(l.optString(StringDecryptor.decrypt("")));
                contentSection.setImageUrl(l.optString(StringDecryptor.decrypt("")));
                if (!l.isNull(StringDecryptor.decrypt(""))) {
                    contentSection.setImageWidth(l.optDouble(StringDecryptor.decrypt("")));
                } else {
                    contentSection.setImageWidth(0d);
                }
                if (!l.isNull(StringDecryptor.decrypt(""))) {
                    contentSection.setImageHeight(l.optDouble(StringDecryptor.decrypt("")));
                } else {
                    contentSection.setImageHeight(0d);
                }
                section.add(contentSection);
            }
            dynamic.setSections(section);
        }
        return dynamic;
    }

    /**
     * 产品的几种属性，缺失的字段置为 null
     */
    public static Discount parseDiscount(JSONObject json) {
        Discount discount = new Discount();
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setOriginalPrice(null);
        } else {
            discount.setOriginalPrice(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setPrice(null);
        } else {
            discount.setPrice(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setDiscountRate(null);
        } else {
            discount.setDiscountRate(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setVipPrice(null);
        } else {
            discount.setVipPrice(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setExpressFee(null);
        } else {
            discount.setExpressFee(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setTaxRate(null);
        } else {
            discount.setTaxRate(json.optDouble(StringDecryptor.decrypt("")));
        }

        return discount;
    }


}
