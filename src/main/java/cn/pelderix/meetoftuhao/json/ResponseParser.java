package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    private static String getStringIfPresent(JSONObject json, String key) {
        try {
            return json.isNull(key) ? null : json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }


    public static User parseUser2(JSONObject json) {
        User user = null;
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject objUser = json.optJSONObject(StringDecryptor.decrypt(""));
            user = new User();
            user.i(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.q(getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.j(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            }
            Logger.a(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            user.r(getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            user.g(getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            if (!objUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(objUser.optDouble(StringDecryptor.decrypt("")))) {
                user.c(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.c(Double.valueOf(StringDecryptor.decrypt("")));
            }
            if (!objUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(objUser.optDouble(StringDecryptor.decrypt("")))) {
                user.d(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.d(Double.valueOf(StringDecryptor.decrypt("")));
            }
            user.i(objUser.optString(StringDecryptor.decrypt("")));
            user.j(objUser.optString(StringDecryptor.decrypt("")));
            user.h(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.i(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.f(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            } else {
                user.f(Integer.valueOf(0));
            }
            if (objUser.optInt(StringDecryptor.decrypt("")) == 0) {
                user.g(Integer.valueOf(1));
            } else {
                user.g(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            }
            user.c(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.b(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.e(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.a(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            }
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.b(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            }
            user.k(objUser.optString(StringDecryptor.decrypt("")));
            user.l(objUser.optString(StringDecryptor.decrypt("")));
            user.m(objUser.optString(StringDecryptor.decrypt("")));
            user.n(objUser.optString(StringDecryptor.decrypt("")));
            user.o(objUser.optString(StringDecryptor.decrypt("")));
            user.k(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.d(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.e(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.f(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.g(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.h(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.f(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.l(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.a(objUser.optString(StringDecryptor.decrypt("")));

            JSONArray jsonArrayGoods = json.optJSONArray(StringDecryptor.decrypt(""));
            ConcurrentHashMap<Integer,Goods> mGoods = new ConcurrentHashMap<Integer,Goods>();
            if (jsonArrayGoods != null && jsonArrayGoods.length() > 0) {
                for (int i = 0; i < jsonArrayGoods.length(); i++) {
                    JSONObject jsonObjectgoods = jsonArrayGoods.optJSONObject(i);
                    Goods good = new Goods();
                    good.a(jsonObjectgoods.optLong(StringDecryptor.decrypt("")));
                    good.a(jsonObjectgoods.optString(StringDecryptor.decrypt("")));
                    good.b(jsonObjectgoods.optString(StringDecryptor.decrypt("")));
                    good.a(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.b(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.c(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.d(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.f(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.e(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    if (jsonObjectgoods.isNull(StringDecryptor.decrypt(""))) {
                        good.c(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
                    }else {
                        good.c(jsonObjectgoods.optDouble(StringDecryptor.decrypt("")));
                    }
                    mGoods.put(good.l(), good);
                }
            }
            user.a(mGoods);

        }
        return user;
    }
    public static CityDate parseCityDate(JSONObject json){
        CityDate cityDate = new CityDate();
        List<AppointmentMessage> appointmentMessages = new ArrayList<AppointmentMessage>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                final AppointmentMessage am = new AppointmentMessage();
                User user = new User();
                am.c(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.e(jsonObject.optString(StringDecryptor.decrypt("")));
                am.f(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.a(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    am.a(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                am.d(jsonObject.optString(StringDecryptor.decrypt("")));
                am.f(jsonObject.optString(StringDecryptor.decrypt("")));
                am.a(jsonObject.optLong(StringDecryptor.decrypt("")));
                am.a(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                am.h(jsonObject.optString(StringDecryptor.decrypt("")));
                am.b(jsonObject.optString(StringDecryptor.decrypt("")));
                am.b(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.i(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.d(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.e(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.h(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.c(jsonObject.optString(StringDecryptor.decrypt("")));

                am.c(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.k(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.d(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                if (!jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.j(jsonObject.optString(StringDecryptor.decrypt("")));
                am.a(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                JSONObject objUser = jsonObject.optJSONObject(StringDecryptor.decrypt(""));

                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    user.e(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    user.e(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                user.r(objUser.optString(StringDecryptor.decrypt("")));
                user.g(objUser.optString(StringDecryptor.decrypt("")));
                user.q(objUser.optString(StringDecryptor.decrypt("")));
                user.i(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
                user.k(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.j(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.e(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.f(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.g(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.i(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                am.a(user);
                appointmentMessages.add(am);
            }
            cityDate.a(appointmentMessages);
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                cityDate.a(json.optInt(StringDecryptor.decrypt("")) + 1);
                cityDate.a(true);
            }

        }
        return cityDate;
    }

    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject json) {

        PageList<AppointmentMessage> mAppointments = new PageList<AppointmentMessage>();
        Vector<AppointmentMessage> appointmentMessages = new Vector<AppointmentMessage>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                final AppointmentMessage am = new AppointmentMessage();
                User user = new User();
                am.c(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.e(jsonObject.optString(StringDecryptor.decrypt("")));
                am.f(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.a(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    am.a(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                am.d(jsonObject.optString(StringDecryptor.decrypt("")));
                am.f(jsonObject.optString(StringDecryptor.decrypt("")));
                am.a(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                am.h(jsonObject.optString(StringDecryptor.decrypt("")));
                am.b(jsonObject.optString(StringDecryptor.decrypt("")));
                am.b(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.i(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.d(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.e(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.h(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.c(jsonObject.optString(StringDecryptor.decrypt("")));
                am.a(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.b(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.a(jsonObject.optLong(StringDecryptor.decrypt("")));
                am.c(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.k(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                if (!jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.j(jsonObject.optString(StringDecryptor.decrypt("")));
                JSONObject objUser = jsonObject.optJSONObject(StringDecryptor.decrypt(""));

                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    user.e(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    user.e(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                user.r(objUser.optString(StringDecryptor.decrypt("")));
                user.g(objUser.optString(StringDecryptor.decrypt("")));
                user.q(objUser.optString(StringDecryptor.decrypt("")));
                user.i(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
                user.k(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.j(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.e(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.f(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.g(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.i(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                am.a(user);
                appointmentMessages.add(am);
            }
            mAppointments.a(appointmentMessages);
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                mAppointments.c(json.optInt(StringDecryptor.decrypt("")) + 1);
                mAppointments.a(true);
            }
        }
        return mAppointments;
    }
    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        List<DateThemePush> dateThemePushes = new ArrayList<DateThemePush>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArry = json.optJSONArray(StringDecryptor.decrypt(""));
            if(jsonArry!=null){
                for(int i=0;i<jsonArry.length();i++){
                    DateThemePush dateThemePush = new DateThemePush();
                    JSONObject jsonObject = jsonArry.optJSONObject(i);
                    dateThemePush.a(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                    List<DateTheme> dateThemes = new ArrayList<DateTheme>();
                    JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
                    if(jsonArray!=null){
                        for(int j=0;j<jsonArray.length();j++){
                            DateTheme dateTheme = new DateTheme();
                            JSONObject jsonObjectDateTheme = jsonArray.optJSONObject(j);
                            dateTheme.a(jsonObjectDateTheme.optLong(StringDecryptor.decrypt("")));
                            dateTheme.b(jsonObjectDateTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.c(jsonObjectDateTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.b(jsonObjectDateTheme.optInt(StringDecryptor.decrypt("")));
                            dateTheme.c(Boolean.valueOf(jsonObjectDateTheme.optBoolean(StringDecryptor.decrypt(""))));
                            dateTheme.a(jsonObjectDateTheme.optString(StringDecryptor.decrypt("")));
                            dateThemes.add(dateTheme);
                        }
                    }
                    dateThemePush.a(dateThemes);
                    dateThemePushes.add(dateThemePush);
                }
            }
        }
        return dateThemePushes;
    }
    public static PageList<AppointmentOrder> parseRecordPage(JSONObject json) {

        PageList<AppointmentOrder> mRecords = new PageList<AppointmentOrder>();
        Vector<AppointmentOrder> records = new Vector<AppointmentOrder>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppointmentOrder record = new AppointmentOrder();
                    AppointmentMessage appointment = new AppointmentMessage();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    appointment.a(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                    appointment.c(jsonObject.optString(StringDecryptor.decrypt("")));
                    appointment.e(jsonObject.optString(StringDecryptor.decrypt("")));
                    appointment.b(jsonObject.optString(StringDecryptor.decrypt("")));
                    appointment.b(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                    appointment.b(jsonObject.optInt(StringDecryptor.decrypt("")));
                    appointment.a(jsonObject.optLong(StringDecryptor.decrypt("")));
                    appointment.c(jsonObject.optInt(StringDecryptor.decrypt("")));
                    record.a(appointment);
                    record.c(jsonObject.optInt(StringDecryptor.decrypt("")));
                    record.a(jsonObject.optInt(StringDecryptor.decrypt("")));
                    records.add(record);
                }
            }
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                mRecords.a("" + json.optLong(StringDecryptor.decrypt("")));
                mRecords.a(true);
            }
            mRecords.a(records);
        }
        return mRecords;
    }
}
