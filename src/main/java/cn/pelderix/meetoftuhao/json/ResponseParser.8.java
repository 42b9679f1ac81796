package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Turns JSON response objects into bean objects.
public class ResponseParser {
    
    public static Greet parseGreet(JSONObject json){
        Greet m = new Greet();
        m.setId(json.optInt(StringDecryptor.decrypt("")));
        m.setType(json.optInt(StringDecryptor.decrypt("")));
        m.setContent(json.optString(StringDecryptor.decrypt("")));
        m.setTitle(json.optString(StringDecryptor.decrypt("")));
        return m;
    }
    public static MessageExtra parseMessageExtra(JSONObject json){
        MessageExtra m = new MessageExtra();
        m.setType(json.optString(StringDecryptor.decrypt("")));
        m.setContent(json.optString(StringDecryptor.decrypt("")));
        m.setExtraData(json.optString(StringDecryptor.decrypt("")));

        if(!json.isNull(StringDecryptor.decrypt("")))  m.setQuestionId(json.optInt(StringDecryptor.decrypt("")));
        else m.setQuestionId(null);


        if(!json.isNull(StringDecryptor.decrypt(""))) {
            List<QuestionOption> l = new ArrayList<QuestionOption>();
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for(int i=0;i<array.length();i++){
                JSONObject jo = array.optJSONObject(i);
                QuestionOption o = new QuestionOption();
                o.setId(jo.optLong(StringDecryptor.decrypt("")));
                o.setContent(jo.optString(StringDecryptor.decrypt("")));
                o.setLabel(jo.optString(StringDecryptor.decrypt("")));
                l.add(o);
            }
            m.setOptions(l);
        }
        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setStatus(json.optInt(StringDecryptor.decrypt(""),2));
            m.setCount(json.optInt(StringDecryptor.decrypt("")));
        }
        //处理购物消息
        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            Goods g = new Goods();
            g.setId(json.optLong(StringDecryptor.decrypt("")));
            g.setName(json.optString(StringDecryptor.decrypt("")));
            g.setQuantity(json.optInt(StringDecryptor.decrypt("")));
            g.setImageUrl(json.optString(StringDecryptor.decrypt("")));
            g.setPrice(json.optDouble(StringDecryptor.decrypt("")));
            g.setOriginalPrice(json.optDouble(StringDecryptor.decrypt("")));
            m.setGoods(g);
            m.setOrderNo(json.optString(StringDecryptor.decrypt("")));
            m.setOrderId(json.optLong(StringDecryptor.decrypt("")));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setTargetId(json.optLong(StringDecryptor.decrypt("")));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setTargetId(json.optLong(StringDecryptor.decrypt("")));
            m.setStatus(json.optInt(StringDecryptor.decrypt(""),2));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setTargetId(json.optLong(StringDecryptor.decrypt("")));
            m.setStartTime(json.optLong(StringDecryptor.decrypt("")));
            m.setEndTime(json.optLong(StringDecryptor.decrypt("")));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setRelatedId(json.optLong(StringDecryptor.decrypt("")));
        }

        return m;
    }

    public static ArrayList<Goods> parseGoodsList(JSONObject json) {
        ArrayList<Goods> l = new ArrayList<Goods>();
        if(json.isNull(StringDecryptor.decrypt("")))
            l = null;
        else {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for(int i=0,y=array.length();i<y;i++)
            {
                JSONObject j = array.optJSONObject(i);
                Goods g = new Goods();

                g.setId(j.optLong(StringDecryptor.decrypt("")));
                g.setName(j.optString(StringDecryptor.decrypt("")));
                g.setQuantity(j.optInt(StringDecryptor.decrypt("")));
                g.setImageUrl(j.optString(StringDecryptor.decrypt("")));
                g.setType(j.optInt(StringDecryptor.decrypt("")));
                if(!j.isNull(StringDecryptor.decrypt(""))) g.setPrice(j.optDouble(StringDecryptor.decrypt("")));
                if(!j.isNull(StringDecryptor.decrypt(""))) g.setOriginalPrice(j.optDouble(StringDecryptor.decrypt("")));
                l.add(g);
            }
        }
        return l;
    }

    public static Vip parseVip(JSONObject json) {
        Vip l = new Vip();
        if(json.isNull(StringDecryptor.decrypt("")))
            l = null;
        else {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            ArrayList<VipTag> vipList = new ArrayList<VipTag>();
            for(int i=0,y=array.length();i<y;i++)
            {
                JSONObject j = array.optJSONObject(i);
                VipTag t = new VipTag();

                t.setId(j.optLong(StringDecryptor.decrypt("")));
                t.setMonths(j.optInt(StringDecryptor.decrypt("")));
                t.setOriginalPrice(j.optDouble(StringDecryptor.decrypt("")));
                t.setPrice(j.optDouble(StringDecryptor.decrypt("")));
                t.setDescription(j.optString(StringDecryptor.decrypt("")));
                t.setSort(j.optInt(StringDecryptor.decrypt("")));
                t.setName(j.optString(StringDecryptor.decrypt("")));
                t.setTitle(j.optString(StringDecryptor.decrypt("")));
                t.setSubtitle(j.optString(StringDecryptor.decrypt("")));
                t.setTip(j.optString(StringDecryptor.decrypt("")));
                t.setIconUrl(j.optString(StringDecryptor.decrypt("")));
                t.setImageUrl(j.optString(StringDecryptor.decrypt("")));
                t.setType(j.optInt(StringDecryptor.decrypt("")));
                t.setStatus(j.optInt(StringDecryptor.decrypt("")));
                t.setLevel(j.optInt(StringDecryptor.decrypt("")));
                t.setLabel(j.optString(StringDecryptor.decrypt("")));
                t.setRemark(j.optString(StringDecryptor.decrypt("")));
                vipList.add(t);
            }
            l.setTags(vipList);

            if(!json.isNull(StringDecryptor.decrypt(""))){
                JSONArray array1 = json.optJSONArray(StringDecryptor.decrypt(""));
                ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
                for(int i=0;i<array1.length();i++)
                {
                    JSONObject j = array1.optJSONObject(i);
                    Privileges p = new Privileges();
                    ArrayList<String> data = new ArrayList<String>();
                    JSONArray array2 = j.optJSONArray(StringDecryptor.decrypt(""));
                    for(int k=0;k<array2.length();k++){
                        data.add(array2.optString(k));
                    }
                    p.setItems(data);
                    p.setTitle(j.optString(StringDecryptor.decrypt("")));
                    p.setIconUrl(j.optString(StringDecryptor.decrypt("")));
                    privilegesList.add(p);
                }
                l.setPrivileges(privilegesList);
            }

            if(!json.isNull(StringDecryptor.decrypt(""))){
                JSONArray array1 = json.optJSONArray(StringDecryptor.decrypt(""));
                ArrayList<PhoneBillName> phoneBillNameList = new ArrayList<PhoneBillName>();
                for(int i=0;i<array1.length();i++)
                {
                    JSONObject j = array1.optJSONObject(i);
                    PhoneBillName p = new PhoneBillName();
                    p.setId(j.optInt(StringDecryptor.decrypt("")));
                    p.setName(j.optString(StringDecryptor.decrypt("")));
                    p.setPhone(j.optString(StringDecryptor.decrypt("")));
                    phoneBillNameList.add(p);
                }
                l.setPhoneBillNames(phoneBillNameList);
            }

            if(!json.isNull(StringDecryptor.decrypt(""))){
                JSONObject j = json.optJSONObject(StringDecryptor.decrypt(""));
                UserCashCoupon p = new UserCashCoupon();
                p.setId(j.optLong(StringDecryptor.decrypt("")));
                p.setExpireTime(j.optLong(StringDecryptor.decrypt("")));
                p.setAmount(j.optInt(StringDecryptor.decrypt("")));
                p.setName(j.optString(StringDecryptor.decrypt("")));
                p.setType(j.optInt(StringDecryptor.decrypt("")));
                p.setStatus(j.optInt(StringDecryptor.decrypt("")));
                p.setDescription(j.optString(StringDecryptor.decrypt("")));
                p.setMinAmount(j.optInt(StringDecryptor.decrypt("")));
                l.setCashCoupon(p);
            }
        }
        return l;
    }

    public static List<User> parseUserList(JSONObject json) {
        List<User> l = new ArrayList<User>();
        if(json.isNull(StringDecryptor.decrypt("")))
            l = null;
        else {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for(int i=0,y=array.length();i<y;i++)
            {
                JSONObject j = array.optJSONObject(i);
                User u = new User();

                u.setNickname(j.optString(StringDecryptor.decrypt("")));
                u.setAvatar(j.optString(StringDecryptor.decrypt("")));
                u.setAge(j.optInt(StringDecryptor.decrypt("")));
                u.setCity(j.optString(StringDecryptor.decrypt("")));
                u.setSex(j.optInt(StringDecryptor.decrypt("")));
                u.setHeight(j.optInt(StringDecryptor.decrypt("")));
                u.setVipLevel(j.optInt(StringDecryptor.decrypt("")));
                u.setUserId(j.optLong(StringDecryptor.decrypt("")));
                u.setStatus(j.optInt(StringDecryptor.decrypt("")));
                u.setOnline(j.optInt(StringDecryptor.decrypt("")));
                u.setDistance(j.optDouble(StringDecryptor.decrypt("")));
                l.add(u);
            }
        }
        return l;
    }
}
