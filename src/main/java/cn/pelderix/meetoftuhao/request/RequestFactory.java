/*
 * Builds a RequestConfig for each server call the app makes; nothing is sent here. Most builders
 * fill an org.json JSONObject whose keys come from StringDecryptor.decrypt. Many of them start
 * with the current user's id and nickname when MyApplication reports a logged-in user. They then
 * pass the serialized text and an endpoint from EnvConstants.instance to createRequest, which
 * wraps the text in a flat string map next to a signature from computeSign and the channel and
 * version constants, and marks the config for TaggedRequestTask. The upload builders instead put
 * an UploadQueue holding one file into a multipart map and pick FileRequestTask or
 * PublishRequestTask. Every method is static and reads shared state from MyApplication at call
 * time, so the same call can produce different bodies before and after login.
 */
package cn.pelderix.meetoftuhao.request;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ProgressListener;
import frame.net.task.FileRequestTask;
import frame.net.task.PlainRequestTask;
import frame.net.task.PublishRequestTask;
import frame.net.task.TaggedRequestTask;
import frame.net.upload.RequestConfig;
import frame.net.upload.UploadQueue;
import frame.storage.CryptoUtils;
import frame.storage.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and task-class constants, with no instance state. Each builder
 * creates a new JSONObject or map and a new RequestConfig per call, so a returned config can be
 * changed by its caller without affecting any later request.
 */
public class RequestFactory
{
    /**
     * Task class that createRequest attaches to every signed JSON request, so all form-style calls
     * built through that helper run through TaggedRequestTask.
     */
    private static final Class defaultHandlerClass = TaggedRequestTask.class;
    private static final Class uploadHandlerClass = PlainRequestTask.class;
    /**
     * Task class for the plain multipart uploads built by buildUploadImageRequest,
     * buildUploadVoiceRequest and buildUploadFileRequest, none of which compute a signature.
     */
    private static final Class fileHandlerClass = FileRequestTask.class;
    /**
     * Task class used only by buildUploadPhotoRequest, whose config also carries a
     * ProgressListener in its handler field.
     */
    private static final Class publishHandlerClass = PublishRequestTask.class;
    
    /**
     * Builds the login call from phone, password and code. The leading 0 and the fixed decrypted
     * value do not change between calls. The stored strings, channel id and current time in
     * milliseconds are read when the method runs, so two calls a moment apart give different
     * bodies and therefore different signatures.
     */
    public static RequestConfig buildLoginRequest(String phone, String code, String password)
    { 
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), 0);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
            jsonObject.put(StringDecryptor.decrypt(""), password);
            jsonObject.put(StringDecryptor.decrypt(""), code);
            
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getChannelId());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
            // The timestamp is the last field put, so it is present only if every earlier put
            // succeeded.
            jsonObject.put(StringDecryptor.decrypt(""), System.currentTimeMillis());

        } catch (JSONException e) {
            // A JSONException stops filling at the failing put, but the partly filled object is
            // still serialized and signed below. The server may then receive a body that lacks the
            // later fields, and the same pattern repeats in each builder.
            e.printStackTrace();
        }

        // toString gives compact JSON text, and that exact string is what createRequest both
        // stores and signs, so the sent body and the signature always match.
        return createRequest(EnvConstants.instance.loginUrl, jsonObject.toString());
    }
    
    /**
     * Builds a report against another user: the reporter's phone and nickname, the target's id and
     * name, a numeric report type and free text. The fixed fields match buildLoginRequest,
     * including the leading 0 and the timestamp, and the call posts to the same loginUrl endpoint.
     */
    public static RequestConfig buildReportRequest(String phone, String nickname, String targetId, String targetName, int type, String content)
    { 
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), 0);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
            jsonObject.put(StringDecryptor.decrypt(""), targetId);
            jsonObject.put(StringDecryptor.decrypt(""), nickname);
            
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getChannelId());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
            jsonObject.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            // The target name, type and content come after the timestamp, so a failure on any
            // earlier put drops all three.
            jsonObject.put(StringDecryptor.decrypt(""), targetName);
            jsonObject.put(StringDecryptor.decrypt(""), type);
            jsonObject.put(StringDecryptor.decrypt(""), content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return createRequest(EnvConstants.instance.loginUrl, jsonObject.toString());
    }

    /**
     * Builds a call about an existing order identified by orderNum, with the pay type and card
     * number. The leading value is 2 rather than the 0 used by the login and report calls. The
     * device id is read directly from MyApplication.deviceInfo, which must already be set, because
     * a NullPointerException there is not caught.
     */
    public static RequestConfig buildOrderRequest(String orderNum, int payType, String cardNum, String cardPass)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), 2);
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.deviceId);
            // The current time is read here and again a few puts later under another decrypted
            // key, so the two values can differ by a millisecond or more.
            jsonObject.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getChannelId());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());
            jsonObject.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            jsonObject.put(StringDecryptor.decrypt(""), orderNum);
            jsonObject.put(StringDecryptor.decrypt(""), payType);
            jsonObject.put(StringDecryptor.decrypt(""), cardNum);
            // cardPass is optional. A null password leaves its key out of the body instead of
            // sending a JSON null.
            if (cardPass != null) {
                jsonObject.put(StringDecryptor.decrypt(""), cardPass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return createRequest(EnvConstants.instance.loginUrl, jsonObject.toString());
    }  
    
    /**
     * Copies a User profile into the body along with the explicit userId and deviceId. user must
     * be non-null, because its getters are called directly and only JSONException is caught. A
     * getter that returns a null object drops that key, since Android's JSONObject.put removes the
     * mapping for a null value.
     */
    public static RequestConfig buildUserInfoRequest(long userId, String deviceId, User user)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	// userId and deviceId come from the caller, not from MyApplication, so this can
        	// describe a user other than the one logged in.
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), deviceId);

            jsonObject.put(StringDecryptor.decrypt(""), user.getNickname());
            jsonObject.put(StringDecryptor.decrypt(""), user.getSex());
            jsonObject.put(StringDecryptor.decrypt(""), user.getNickname());
            jsonObject.put(StringDecryptor.decrypt(""), user.getMaritalStatus());
            jsonObject.put(StringDecryptor.decrypt(""), user.getAge());
            jsonObject.put(StringDecryptor.decrypt(""), user.getHeight());
            jsonObject.put(StringDecryptor.decrypt(""), user.getCity());
            jsonObject.put(StringDecryptor.decrypt(""), user.getAvatar());
            jsonObject.put(StringDecryptor.decrypt(""), user.getToken());
            jsonObject.put(StringDecryptor.decrypt(""), user.getHometownProvince());
            jsonObject.put(StringDecryptor.decrypt(""), user.getHometownCity());
            jsonObject.put(StringDecryptor.decrypt(""), user.getInterest());
            jsonObject.put(StringDecryptor.decrypt(""), user.getOften());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.userInfoUrl, jsonObject.toString());
    }
    
    /**
     * Reports stored device and environment strings, adding the user id and nickname only when
     * someone is logged in. This builder catches any Exception rather than only JSONException, so
     * a runtime failure in one of the MyApplication getters also ends filling early and still
     * yields a signed request.
     */
    public static RequestConfig buildDeviceInfoRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	// getCurrentUserId returns null when no one is logged in. The id and nickname keys are
        	// then absent rather than null, and the same guard opens most builders below, so a
        	// logged-out call carries only the method's own fields.
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.deviceInfoUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends the caller's deviceId and token together with the device id held in
     * MyApplication.deviceInfo, Build.MODEL, the stored strings and the current time. The argument
     * and the global device id go under different decrypted keys, so both reach the server even
     * when they are equal.
     */
    public static RequestConfig buildModelInfoRequest(String deviceId, String token)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), deviceId);
            jsonObject.put(StringDecryptor.decrypt(""), token);

            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.deviceId);
            // Build.MODEL is the end-user-visible model name reported by the Android framework,
            // read fresh on each call.
            jsonObject.put(StringDecryptor.decrypt(""), Build.MODEL);
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());
            jsonObject.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.modelInfoUrl, jsonObject.toString());
    }

    /**
     * Serializes a CreateDate into the create-date call, copying each field as stored, plus the
     * user id and nickname when logged in. appointment must be non-null, and boxed fields that are
     * null drop their keys instead of being sent as JSON null.
     */
    public static RequestConfig buildCreateDateRequest(CreateDate appointment)
    { 
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), appointment.dateType);
        	jsonObject.put(StringDecryptor.decrypt(""), appointment.theme);
        	jsonObject.put(StringDecryptor.decrypt(""), appointment.content);
        	jsonObject.put(StringDecryptor.decrypt(""), appointment.dateTime);
        	jsonObject.put(StringDecryptor.decrypt(""), appointment.startTime);
        	jsonObject.put(StringDecryptor.decrypt(""), appointment.endTime);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.placeName);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.address);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.city);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.payType);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.targetSex);
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());
            jsonObject.put(StringDecryptor.decrypt(""), appointment.description);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.picUrl);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.inviteeId);
            jsonObject.put(StringDecryptor.decrypt(""), appointment.maxCount);
            // null marks an unset coordinate
            if (appointment.latitude != null) {
                jsonObject.put(StringDecryptor.decrypt(""), appointment.latitude);
            }
            if (appointment.longitude != null) {
                jsonObject.put(StringDecryptor.decrypt(""), appointment.longitude);
            }
            // A giftId of 0 means no gift, so the key is left out. Any other id is sent, including
            // a negative one.
            if (appointment.giftId != 0) {
                jsonObject.put(StringDecryptor.decrypt(""), appointment.giftId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.createDateUrl, jsonObject.toString());
    }
    
    /**
     * Sets accountStatus for the target userId. The caller's own id, when present, is sent
     * separately under its own key, so the two ids can differ.
     */
    public static RequestConfig buildUserStatusRequest(long userId, int accountStatus)
    { 
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), accountStatus);
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.userStatusUrl, jsonObject.toString());
    }
    
    /**
     * Marks userId as collected for the given phone. buildCancelCollectRequest sends exactly the
     * same fields to cancelCollectUrl, so only the endpoint separates the two actions.
     */
    public static RequestConfig buildCollectRequest(String phone, long userId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), userId);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.collectUrl, jsonObject.toString());
    }
    
    /**
     * Same body as buildCollectRequest, posted to the cancel endpoint instead.
     */
    public static RequestConfig buildCancelCollectRequest(String phone, long userId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.cancelCollectUrl, jsonObject.toString());
    }
    
    /**
     * Sends a location update for userId and phone. latitude and longitude are boxed Doubles and
     * each is added only when non-null, so one coordinate can be sent without the other. A NaN or
     * infinite value makes JSONObject.put throw JSONException, which ends the body at that point.
     */
    public static RequestConfig buildLocationRequest(String phone, long userId, Double latitude, Double longitude)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
            if (latitude != null) {
            	jsonObject.put(StringDecryptor.decrypt(""), latitude);
            }
            if (longitude != null) {
            	jsonObject.put(StringDecryptor.decrypt(""), longitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.locationUrl, jsonObject.toString());
    }
    
    /**
     * Sends a follow action of the given type for phone. buildUnfollowRequest builds the identical
     * body, and only the endpoint differs.
     */
    public static RequestConfig buildFollowRequest(String phone, int type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), type);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.followUrl, jsonObject.toString());
    }
    
    /**
     * Mirror of buildFollowRequest that posts the same type and phone to unfollowUrl.
     */
    public static RequestConfig buildUnfollowRequest(String phone, int type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), type);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.unfollowUrl, jsonObject.toString());
    }
    
    /**
     * Sends a reply with its type, text content and phone. Content is put as a JSON string, so
     * quotes or newlines in it are escaped by toString rather than breaking the body.
     */
    public static RequestConfig buildReplyRequest(String phone, String content, int type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        	jsonObject.put(StringDecryptor.decrypt(""), content);
            jsonObject.put(StringDecryptor.decrypt(""), phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.replyUrl, jsonObject.toString());
    }

    /**
     * Wraps a JSON body into the flat string parameter map that every JSON builder shares. The
     * body goes in as one string value, with its signature beside it, the channel id and version
     * name from EnvConstants, and several fixed decrypted values. No JSON builder adds anything
     * after this call, so the parameter set is fixed here.
     */
    private static RequestConfig createRequest(String url, String requestJsonString)
    {
        RequestConfig config = new RequestConfig(url);

        HashMap<String, String> params = new HashMap<String, String>();
        // The body travels as a single string parameter, not as separate form fields, so any
        // change to its text must happen before this point for the signature to match.
        params.put(StringDecryptor.decrypt(""), requestJsonString);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // computeSign runs on the same string that was just stored, so the signature and the sent
        // body are computed from identical text.
        params.put(StringDecryptor.decrypt(""), computeSign(requestJsonString));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // channelId and versionName are static fields of EnvConstants, while the endpoint URLs
        // come from its instance, so every environment shares these two values.
        params.put(StringDecryptor.decrypt(""), EnvConstants.channelId);
        params.put(StringDecryptor.decrypt(""), EnvConstants.versionName);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                
        config.setParams(params);
        // Each JSON call runs through TaggedRequestTask. The upload builders set their own task
        // class and do not pass through here.
        config.setTaskClass(defaultHandlerClass);

        return config;
    }

    
    // The signature is the request body plus a fixed suffix, hashed twice.
    private static String computeSign(String requestJsonString) 
    {
        // Logs only the body length, 0 for a null body, not the body itself. A null
        // requestJsonString still hashes, because string concatenation turns null into the
        // four-letter text null.
        Logger.log(StringDecryptor.decrypt(""), "" + (requestJsonString == null ? 0 : requestJsonString.length()));
        // The output of the inner hash becomes the input of the outer one. Changing the suffix or
        // the number of rounds changes every signature this class produces.
        String s2 = CryptoUtils.hash(CryptoUtils.hash(requestJsonString + StringDecryptor.decrypt("")));
        
        // The finished signature is logged in full under a decrypted tag.
        Logger.log(StringDecryptor.decrypt(""), "" + s2);
        
        return s2;
    }
    
    /**
     * Toggles a named switch for targetId, sending the stored strings G and F alongside. on goes
     * out as a JSON boolean, and a null targetId drops its key.
     */
    public static RequestConfig buildSwitchRequest(String switchName, Long targetId, boolean on)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), switchName);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF())	;
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), on);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.switchUrl, jsonObject.toString());
    }
    
    /**
     * Sends a block of blockId with the given type. Both are primitives, so both keys are present
     * whenever filling gets that far.
     */
    public static RequestConfig buildBlockRequest(long blockId, int type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), blockId);
        	jsonObject.put(StringDecryptor.decrypt(""), type)	;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.blockUrl, jsonObject.toString());
    }
    
    
    /**
     * Pay, recharge and withdraw build identical bodies and differ only in endpoint. couponId is a
     * boxed Integer, so null leaves the coupon key out instead of sending zero.
     */
    public static RequestConfig buildPayRequest(long orderId, int orderType, int payAmount, int payType, Integer couponId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), orderId);
        	jsonObject.put(StringDecryptor.decrypt(""), orderType);
        	jsonObject.put(StringDecryptor.decrypt(""), payAmount);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        	jsonObject.put(StringDecryptor.decrypt(""), couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.payUrl, jsonObject.toString());
    }
    
    /**
     * Same fields as buildPayRequest, posted to rechargeUrl.
     */
    public static RequestConfig buildRechargeRequest(long orderId, int orderType, int payAmount, int payType, Integer couponId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), orderId);
        	jsonObject.put(StringDecryptor.decrypt(""), orderType);
        	jsonObject.put(StringDecryptor.decrypt(""), payAmount);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        	jsonObject.put(StringDecryptor.decrypt(""), couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.rechargeUrl, jsonObject.toString());
    }
    
    /**
     * Same fields as buildPayRequest, posted to withdrawUrl.
     */
    public static RequestConfig buildWithdrawRequest(long orderId, int orderType, int payAmount, int payType, Integer couponId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), orderId);
        	jsonObject.put(StringDecryptor.decrypt(""), orderType);
        	jsonObject.put(StringDecryptor.decrypt(""), payAmount);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        	jsonObject.put(StringDecryptor.decrypt(""), couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.withdrawUrl, jsonObject.toString());
    }
    
    /**
     * Sends the id to delete and the channel id only. No user id or nickname is added, so the body
     * is the same whether or not anyone is logged in.
     */
    public static RequestConfig buildDeleteRequest(String deleteId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	jsonObject.put(StringDecryptor.decrypt(""), deleteId);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.deleteUrl, jsonObject.toString());
    }
    
    
    /**
     * Updates one named attribute of userId to value. type and the boolean pending are sent with
     * it, and a null value drops its key rather than clearing it with JSON null.
     */
    public static RequestConfig buildUpdateUserRequest(long userId, String name, String value, int type, boolean pending)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), name);
        	jsonObject.put(StringDecryptor.decrypt(""), value);
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), pending);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.updateUserUrl, jsonObject.toString());
    }
    
    /**
     * Sends deviceId as a primitive long together with a name and a numeric tag.
     */
    public static RequestConfig buildAddRequest(long deviceId, String name, int tag)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), deviceId);
        	jsonObject.put(StringDecryptor.decrypt(""), name);
        	jsonObject.put(StringDecryptor.decrypt(""), tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.addUrl, jsonObject.toString());
    }
    
    
    
    /**
     * Sends deviceId, targetId, types and accurate to updateUserUrl, the endpoint
     * buildUpdateUserRequest also uses. A null targetId or types drops its key.
     */
    public static RequestConfig buildSetRequest(long deviceId, Long targetId, Integer types, boolean accurate)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), deviceId);
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), types);
        	jsonObject.put(StringDecryptor.decrypt(""), accurate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.updateUserUrl, jsonObject.toString());
    }
    
    /**
     * Attaches the remark name to remarkId on behalf of userId. Both ids are primitives and always
     * appear once filling reaches them.
     */
    public static RequestConfig buildRemarkRequest(long userId, long remarkId, String name)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), remarkId);
        	jsonObject.put(StringDecryptor.decrypt(""), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.remarkUrl, jsonObject.toString());
    }
    
    /**
     * Builds a contact-info update for targetId in which each optional text field is sent only
     * when it is non-empty.
     */
    public static RequestConfig buildContactRequest(Long targetId, String qq, String name, String phone, long sex, int visible)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	
        	// TextUtils.isEmpty treats null and the empty string alike, so both leave qq out. The
        	// same rule applies to name and phone.
        	if (!TextUtils.isEmpty(qq)) {
        		jsonObject.put(StringDecryptor.decrypt(""), qq);
        	}
        	
        	if (!TextUtils.isEmpty(name)) {
        		jsonObject.put(StringDecryptor.decrypt(""), name);
        	}
        	
        	if (!TextUtils.isEmpty(phone)) {
        		jsonObject.put(StringDecryptor.decrypt(""), phone);
        	}
        	
        	// sex is turned into its decimal text and compared with a decrypted value. sex and
        	// visible are sent together only when they differ, so visible is never sent on its
        	// own.
        	if (!TextUtils.equals(sex + "", StringDecryptor.decrypt(""))) {
        		jsonObject.put(StringDecryptor.decrypt(""), sex);
        		jsonObject.put(StringDecryptor.decrypt(""), visible);	
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.contactUrl, jsonObject.toString());
    }
    
    /**
     * Builds a multipart upload of one image file rather than a signed JSON call. The map holds
     * the UploadQueue object itself beside plain values, and no signature is computed.
     */
    public static RequestConfig buildUploadImageRequest(File file)
    {
        RequestConfig request = new RequestConfig(EnvConstants.instance.uploadImageUrl);
        UploadQueue queue = new UploadQueue();
        HashMap<String, Object> map = new HashMap<String, Object>();

        try {
        	// The map takes the same login guard as the JSON builders, so a logged-out upload
        	// carries no user keys.
        	if (MyApplication.getCurrentUserId() != null) {
        		map.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		map.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	// addFile can throw FileNotFoundException. When it does, the user fields already put
        	// stay, the queue and the fixed fields after it are skipped, and the map is still
        	// attached below.
        	queue.addFile(StringDecryptor.decrypt(""), file);
        	map.put(StringDecryptor.decrypt(""), queue);
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	map.put(StringDecryptor.decrypt(""), EnvConstants.channelId);
        	map.put(StringDecryptor.decrypt(""), EnvConstants.versionName);
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Runs after the try, so the config always gets a map and a task class, even if it holds
        // only the user fields.
        request.setMultipartParams(map);
        request.setTaskClass(fileHandlerClass);

        return request;
    }
    
    /**
     * Uploads an attachment file for targetId with a description, with no user id or nickname.
     * setMultipartParams and setTaskClass sit inside the try here, so if addFile throws
     * FileNotFoundException the returned config carries only its URL.
     */
    public static RequestConfig buildUploadVoiceRequest(File file, long targetId, String description)
    {
        RequestConfig request = new RequestConfig(EnvConstants.instance.uploadAttachmentUrl);
        UploadQueue queue = new UploadQueue();

        try {
        	queue.addFile(StringDecryptor.decrypt(""), file);
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	map.put(StringDecryptor.decrypt(""), targetId);
        	map.put(StringDecryptor.decrypt(""), description);
        	map.put(StringDecryptor.decrypt(""), queue);
        	// A fixed 1 under a decrypted key, the same literal that buildUploadFileRequest sends.
        	map.put(StringDecryptor.decrypt(""), 1);
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	map.put(StringDecryptor.decrypt(""), EnvConstants.channelId);
        	map.put(StringDecryptor.decrypt(""), EnvConstants.versionName);
        	map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	request.setMultipartParams(map);
        	request.setTaskClass(fileHandlerClass);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return request;
    }
    
    /**
     * Queries targetId. The argument is boxed, so null drops the key and the body holds only the
     * login fields.
     */
    public static RequestConfig buildQueryRequest(Long targetId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.queryUrl, jsonObject.toString());
    }
    
    /**
     * Sends code to verifyUrl, with the user fields when logged in.
     */
    public static RequestConfig buildSearchRequest(String code)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.verifyUrl, jsonObject.toString());
    }
    
    /**
     * Sends targetId and a type to targetTypeUrl. A null targetId drops its key while type is
     * always written.
     */
    public static RequestConfig buildMoneyRequest(Long targetId, int type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.targetTypeUrl, jsonObject.toString());
    }
    
    /**
     * Cancels targetId at cancelUrl. The body is the login fields plus this one boxed id.
     */
    public static RequestConfig buildCancelRequest(Long targetId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.cancelUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields, so a logged-out call sends the empty object {}.
     */
    public static RequestConfig buildConfigRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.configUrl, jsonObject.toString());
    }
    
    /**
     * Sends two parallel arrays built from names and numbers in list order. Their lengths are not
     * compared, so entry i of one matches entry i of the other only if the caller keeps them
     * aligned. A null list throws NullPointerException at size(), which the catch does not handle.
     */
    public static RequestConfig buildTagsRequest(List<String> names, List<String> numbers)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	JSONArray nameArray = new JSONArray();
        	for (int i = 0; i < names.size(); i++) {
        		nameArray.put(names.get(i));
        	}
        	JSONArray numberArray = new JSONArray();
        	for (int i = 0; i < numbers.size(); i++) {
        		numberArray.put(numbers.get(i));
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), nameArray);
        	jsonObject.put(StringDecryptor.decrypt(""), numberArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.contactsUrl, jsonObject.toString());
    }
    
    /**
     * Sends one boolean, enabled, as a JSON true or false.
     */
    public static RequestConfig buildToggleRequest(boolean enabled)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.toggleUrl, jsonObject.toString());
    }
    
    /**
     * Creates an order for goodsId with payType, plus a fixed 1 and a fixed decrypted value. card
     * is an untyped Object whose class must match cardType, because the casts below throw
     * ClassCastException, which is not caught, when it does not.
     */
    public static RequestConfig buildBankCardRequest(long goodsId, int payType, Object card, int cardType)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), 1);
        	jsonObject.put(StringDecryptor.decrypt(""), goodsId);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        	jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	// pay type 4 carries card details: 3 = bank card, 4 = recharge card
        	if (payType == 4) {
        		jsonObject.put(StringDecryptor.decrypt(""), cardType);
        		// A cardType other than 3 or 4 sends only the card type and no card fields.
        		if (cardType == 3) {
        			BankCard bankCard = (BankCard) card;
        			// For a bank card the number, bank name, holder name and identity card number
        			// are sent as returned by the getters, and a null getter value drops its key.
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getCardNumber());
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getBankName());
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getHolderName());
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getIdCardNumber());
        		} else if (cardType == 4) {
        			RechangeCard rechangeCard = (RechangeCard) card;
        			// For a recharge card only its number and password are sent.
        			jsonObject.put(StringDecryptor.decrypt(""), rechangeCard.getCardNumber());
        			jsonObject.put(StringDecryptor.decrypt(""), rechangeCard.getPassword());
        		}
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.createOrderUrl, jsonObject.toString());
    }
    
    /**
     * Uses the same card handling as buildBankCardRequest, adds targetId and a message, and posts
     * to giftOrderUrl. A null targetId drops its key, and the cast rules for card are the same.
     */
    public static RequestConfig buildWithdrawCardRequest(long goodsId, Long targetId, int payType, Object card, int cardType, String message)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), 1);
        	jsonObject.put(StringDecryptor.decrypt(""), goodsId);
        	jsonObject.put(StringDecryptor.decrypt(""), message);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	// pay type 4 carries card details: 3 = bank card, 4 = recharge card
        	if (payType == 4) {
        		jsonObject.put(StringDecryptor.decrypt(""), cardType);
        		if (cardType == 3) {
        			BankCard bankCard = (BankCard) card;
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getCardNumber());
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getBankName());
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getHolderName());
        			jsonObject.put(StringDecryptor.decrypt(""), bankCard.getIdCardNumber());
        		} else if (cardType == 4) {
        			RechangeCard rechangeCard = (RechangeCard) card;
        			jsonObject.put(StringDecryptor.decrypt(""), rechangeCard.getCardNumber());
        			jsonObject.put(StringDecryptor.decrypt(""), rechangeCard.getPassword());
        		}
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.giftOrderUrl, jsonObject.toString());
    }
    
    
    /**
     * Reports a status change for orderId with the pay source, pay type and a mobile number held
     * as a long. All of these are primitives and are always written.
     */
    public static RequestConfig buildOrderStatusRequest(long orderId, int orderStatus, int paySrc, long mobile, int payType, long bx)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        	jsonObject.put(StringDecryptor.decrypt(""), orderId);
        	jsonObject.put(StringDecryptor.decrypt(""), orderStatus);
        	jsonObject.put(StringDecryptor.decrypt(""), mobile);
        	jsonObject.put(StringDecryptor.decrypt(""), paySrc);
        	// bx is added only when it is nonzero, so 0 means absent. For example, bx 0 gives a
        	// body without that key, and bx 7 adds it with value 7.
        	if (bx != 0) {
        		jsonObject.put(StringDecryptor.decrypt(""), bx);
        	}
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.orderStatusUrl, jsonObject.toString());
    }
    
    
    /**
     * startPid is boxed here, so null leaves the key out. buildDetailRequest takes a primitive
     * long and so always sends it.
     */
    public static RequestConfig buildCheckRequest(Long startPid)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), startPid);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.checkUrl, jsonObject.toString());
    }
    
    /**
     * Same shape as buildCheckRequest but to detailUrl, with a startPid that cannot be null.
     */
    public static RequestConfig buildDetailRequest(long startPid)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), startPid);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.detailUrl, jsonObject.toString());
    }
    
    
    /**
     * The body holds only the login fields, or {} when logged out.
     */
    public static RequestConfig buildListAllRequest()
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.listAllUrl, jsonObject.toString());
    }
    
    
    /**
     * buildFetchRequest and buildSetStatusRequest share statusUrl and the same keys. They differ
     * only in the fixed 0 here versus 1 there.
     */
    public static RequestConfig buildFetchRequest(long userId)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), userId);
            jsonObject.put(StringDecryptor.decrypt(""), 0);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.statusUrl, jsonObject.toString());
    }
    
    /**
     * Same fields as buildFetchRequest, with the fixed value 1 in place of 0.
     */
    public static RequestConfig buildSetStatusRequest(long userId)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), userId);
            jsonObject.put(StringDecryptor.decrypt(""), 1);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.statusUrl, jsonObject.toString());
    }
    
    /**
     * Sends status as a long to listUrl.
     */
    public static RequestConfig buildListRequest(long status)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), status);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.listUrl, jsonObject.toString());
    }
    
    /**
     * Requests info for userId at infoUrl.
     */
    public static RequestConfig buildInfoRequest(long userId)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), userId);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.infoUrl, jsonObject.toString());
    }
    
    
    /**
     * Puts userId, a fixed 0 and goodsNo. Price and quantity are added only when goods is
     * non-null. buildSellRequest posts to the same goodsOrderUrl with 1 in that fixed slot.
     */
    public static RequestConfig buildGoodsOrderRequest(Long userId, String goodsNo, Goods goods)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), 0);
        	jsonObject.put(StringDecryptor.decrypt(""), goodsNo);
        	if (goods != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), goods.getPrice());
        		jsonObject.put(StringDecryptor.decrypt(""), goods.getQuantity());
        	}
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.goodsOrderUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends userId, the fixed 1 and deliver to goodsOrderUrl. The 1 separates this body from the 0
     * in buildGoodsOrderRequest.
     */
    public static RequestConfig buildSellRequest(Long userId, String deliver)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), 1);
        	jsonObject.put(StringDecryptor.decrypt(""), deliver);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.goodsOrderUrl, jsonObject.toString());
    }
    
    /**
     * Sends cashMin, count and payType. buildHistoryRequest builds the identical body for
     * historyUrl, and a null cashMin drops its key in both.
     */
    public static RequestConfig buildRecordRequest(int payType, Long cashMin, int count)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), cashMin);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.recordUrl, jsonObject.toString());
    }
    
    /**
     * Same fields as buildRecordRequest, posted to historyUrl.
     */
    public static RequestConfig buildHistoryRequest(int payType, Long cashMin, int count)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), cashMin);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        	jsonObject.put(StringDecryptor.decrypt(""), payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.historyUrl, jsonObject.toString());
    }
    
    /**
     * Sends userId and a limit. A null userId drops its key while limit is always written.
     */
    public static RequestConfig buildCountRequest(Long userId, int limit)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.countUrl, jsonObject.toString());
    }
    
    public static RequestConfig buildNearbyRequest(long offset, int range, int onTime)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), offset);
        	jsonObject.put(StringDecryptor.decrypt(""), range);
        	jsonObject.put(StringDecryptor.decrypt(""), onTime);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringJ());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.nearbyUrl, jsonObject.toString());
    }
    
    /**
     * Sends message content to targetId. The content is escaped as a JSON string by toString.
     */
    public static RequestConfig buildMessageRequest(String content, long targetId)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.messageUrl, jsonObject.toString());
    }
    
    /**
     * Pages goods by pageType and page, filtered by goodsType, with the stored strings G and F. A
     * null goodsId or goodsType drops its key.
     */
    public static RequestConfig buildGoodsRequest(Long goodsId, int pageType, int page, String goodsType)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), goodsId);
        	jsonObject.put(StringDecryptor.decrypt(""), pageType);
        	jsonObject.put(StringDecryptor.decrypt(""), page);
        	jsonObject.put(StringDecryptor.decrypt(""), goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.goodsUrl, jsonObject.toString());
    }
    
    /**
     * Sends pageType and the boxed bounds rangeFrom and rangeTo. Either bound may be null, which
     * leaves that side of the range out.
     */
    public static RequestConfig buildRangeRequest(int pageType, Long rangeFrom, Long rangeTo)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), pageType);
        	jsonObject.put(StringDecryptor.decrypt(""), rangeFrom);
        	jsonObject.put(StringDecryptor.decrypt(""), rangeTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.rangeUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields.
     */
    public static RequestConfig buildSyncRequest()
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.syncUrl, jsonObject.toString());
    }
    
    /**
     * When nickname equals a decrypted value, a second decrypted value is sent in its place. Any
     * other nickname is sent as given.
     */
    public static RequestConfig buildNicknameRequest(String nickname)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	if (TextUtils.equals(nickname, StringDecryptor.decrypt(""))) {
        		jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	} else {
        		jsonObject.put(StringDecryptor.decrypt(""), nickname);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.nicknameUrl, jsonObject.toString());
    }
    
    public static RequestConfig buildAgreeRequest()
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.notifyUrl, jsonObject.toString());
    }
    
    /**
     * Builds a multipart photo post with progress reporting, run by PublishRequestTask. Unlike
     * buildUploadImageRequest it declares FileNotFoundException, so a missing file fails the call
     * at addFile instead of yielding a partial config.
     */
    public static RequestConfig buildUploadPhotoRequest(File file, int favorType, Double cash, String text, ProgressListener listener, int packet, double latitude, double longitude) throws FileNotFoundException {
    	RequestConfig request = new RequestConfig(EnvConstants.instance.uploadPhotoUrl);
    	
        UploadQueue queue = new UploadQueue();
        queue.addFile(StringDecryptor.decrypt(""), file);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The user id and nickname are put without the login guard. HashMap accepts null values,
        // so a logged-out call carries null entries under these keys.
        map.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        map.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        map.put(StringDecryptor.decrypt(""), queue);
        map.put(StringDecryptor.decrypt(""), favorType);
        // cash is a boxed Double and text a String. Either can be null and is stored as a null map
        // value rather than omitted.
        map.put(StringDecryptor.decrypt(""), cash);
        map.put(StringDecryptor.decrypt(""), text);
        // packet is reduced to a flag: any positive count sends 1, and zero or a negative count
        // sends nothing. For example, packet 3 sends 1, not 3.
        if (packet > 0) {
        	map.put(StringDecryptor.decrypt(""), 1);
        }
        
        // The coordinate pair is sent only when both values are nonzero, so a point with latitude
        // or longitude exactly 0 is treated as no location.
        if (0 != latitude && 0 != longitude) {
        	map.put(StringDecryptor.decrypt(""), latitude);
            map.put(StringDecryptor.decrypt(""), longitude);
        }
        
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), EnvConstants.channelId);
        map.put(StringDecryptor.decrypt(""), EnvConstants.versionName);
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        
        // The listener is stored on the config's public handler field so it travels with the
        // request into the task.
        request.handler = listener;
        request.setMultipartParams(map);
        request.setTaskClass(publishHandlerClass);
        
        return request;
    }
    
    
    /**
     * Publishes a post as signed JSON built from the title, type, createDate, atrrcnts, a tag
     * list, two doubles and optional image descriptors. tags must be non-null because its size()
     * is read. cimgFiles may be null or empty, in which case the image array key is absent.
     * outUrls is accepted but never read in this method.
     */
    public static RequestConfig buildPublishRequest(String title,Integer type,String createDate,Integer atrrcnts,List<String> tags,double publishtude,
    		double latitude,List<String> outUrls,List<PublishImgFileBean> cimgFiles) {
    	
    	JSONObject jsonObject = new JSONObject();
    	
        try
        {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}

            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());

            jsonObject.put(StringDecryptor.decrypt(""), title);
            jsonObject.put(StringDecryptor.decrypt(""), type);
            jsonObject.put(StringDecryptor.decrypt(""), createDate);
            jsonObject.put(StringDecryptor.decrypt(""), atrrcnts);
            
            
            // Tags keep list order in the JSON array, and an empty list yields an empty array.
            JSONArray jsTags =new JSONArray();
            for (int i = 0; i < tags.size(); i++)
            {
            	jsTags.put(tags.get(i));               
            }
           
            jsonObject.put(StringDecryptor.decrypt(""), jsTags);
            
            // publishtude and latitude are primitive doubles, so they are written on every call
            // that reaches this point. NaN or infinity makes put throw JSONException.
            jsonObject.put(StringDecryptor.decrypt(""), publishtude);
            jsonObject.put(StringDecryptor.decrypt(""), latitude);

            if(cimgFiles != null && !cimgFiles.isEmpty())
            {
                // Each image becomes an object holding its url, width and height, in list order,
                // so the array index matches the cimgFiles index.
                JSONArray jsArray =new JSONArray();
                for (int i = 0; i < cimgFiles.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put(StringDecryptor.decrypt(""), cimgFiles.get(i).getUrl());
                    obj.put(StringDecryptor.decrypt(""), cimgFiles.get(i).getWidth());
                    obj.put(StringDecryptor.decrypt(""), cimgFiles.get(i).getHeight());

                    jsArray.put(obj);
                }

            	
                jsonObject.put(StringDecryptor.decrypt(""), jsArray);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.publishUrl, jsonObject.toString());
        
    }
   
    /**
     * Sends a comment on mdId with content and createDate. A null mdId drops its key.
     */
    public static RequestConfig buildCommentRequest(Long mdId,String content,String createDate)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), mdId);
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), createDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.commentUrl, jsonObject.toString());
    }
    /**
     * Sends the price and the userId it applies to.
     */
    public static RequestConfig buildSetPriceRequest(Long userId,int price)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), price);
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.setPriceUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends one boxed userId to removeUrl.
     */
    public static RequestConfig buildRemoveRequest(Long userId)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.removeUrl, jsonObject.toString());
    }

    /**
     * Sends userId and a new count to updateCountUrl.
     */
    public static RequestConfig buildUpdateCountRequest(Long userId, int count)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.updateCountUrl, jsonObject.toString());
    }
    
    /**
     * Sends userId, a boxed amount and a count. A null amount drops its key.
     */
    public static RequestConfig buildAmountRequest(Long userId, int count, Long amount)
    { 
        JSONObject jsonObject = new JSONObject();
                
        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), amount);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        	
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.amountUrl, jsonObject.toString());
    }
    
    /**
     * Multipart upload of a generic file through FileRequestTask. Like buildUploadPhotoRequest, it
     * passes FileNotFoundException to the caller and adds the user fields without the login guard,
     * so null values are possible.
     */
    public static RequestConfig buildUploadFileRequest(File file) throws FileNotFoundException {
    	RequestConfig request = new RequestConfig(EnvConstants.instance.uploadFileUrl);
    	
        UploadQueue queue = new UploadQueue();
        queue.addFile(StringDecryptor.decrypt(""), file);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        map.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        map.put(StringDecryptor.decrypt(""), queue);
        map.put(StringDecryptor.decrypt(""), 1);
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        map.put(StringDecryptor.decrypt(""), EnvConstants.channelId);
        map.put(StringDecryptor.decrypt(""), EnvConstants.versionName);
        map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                
        request.setMultipartParams(map);
        request.setTaskClass(fileHandlerClass);
        
        return request;
    }

    
    /**
     * Sends only the type string, with no login fields.
     */
    public static RequestConfig buildTypeRequest(String type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.typeUrl, jsonObject.toString());
    }
    
    /**
     * Sends one key and value pair as two separate JSON fields, with no login fields. A null value
     * drops its key.
     */
    public static RequestConfig buildKeyValueRequest(String key, String value)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), key);
            jsonObject.put(StringDecryptor.decrypt(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.keyValueUrl, jsonObject.toString());
    }
    
    /**
     * Sends phone, qq and weibo as given, with no login fields. A null argument drops its key.
     * buildFeedRequest also posts to accountUrl.
     */
    public static RequestConfig buildAccountRequest(String phone, String qq, String weibo)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	jsonObject.put(StringDecryptor.decrypt(""), phone);
            jsonObject.put(StringDecryptor.decrypt(""), qq);
            jsonObject.put(StringDecryptor.decrypt(""), weibo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.accountUrl, jsonObject.toString());
    }
    
    /**
     * Pages a timeline. startId is sent only when it is positive, so null, 0 or a negative id
     * leaves the cursor key out. onlyMine, userId, topicId and pageSize are boxed and drop out
     * when null.
     */
    public static RequestConfig buildOrderCreateRequest(Long startId, Long userId, Boolean onlyMine, Long topicId, Integer pageSize)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), onlyMine);
        	if (startId != null && startId > 0) {
        		jsonObject.put(StringDecryptor.decrypt(""), startId);
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), topicId);
        	jsonObject.put(StringDecryptor.decrypt(""), pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.timelineUrl, jsonObject.toString());
    }
    
    public static RequestConfig buildBidRequest(String content, Long targetId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.likeUrl, jsonObject.toString());
    }
    
    /**
     * Sends one boxed targetId to viewUrl.
     */
    public static RequestConfig buildViewRequest(Long targetId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.viewUrl, jsonObject.toString());
    }
    
    public static RequestConfig buildAcceptRequest(String content, Long targetId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.forwardUrl, jsonObject.toString());
    }
    
    /**
     * Condition search in which every criterion is optional. Null Integer bounds and null strings
     * drop their keys, so a search with only city set sends city plus the stored strings H, G and
     * F.
     */
    public static RequestConfig buildDateListRequest(String keyword, Integer minAge, Integer maxAge, Integer minHeight, Integer maxHeight,
    		String city, String job, String income)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), keyword);
        	jsonObject.put(StringDecryptor.decrypt(""), city);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
        	jsonObject.put(StringDecryptor.decrypt(""), job);
        	jsonObject.put(StringDecryptor.decrypt(""), income);
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), minAge);
        	jsonObject.put(StringDecryptor.decrypt(""), maxAge);
        	jsonObject.put(StringDecryptor.decrypt(""), minHeight);
        	jsonObject.put(StringDecryptor.decrypt(""), maxHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.conditionSearchUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields.
     */
    public static RequestConfig buildBalanceRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.balanceUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields.
     */
    public static RequestConfig buildGiftListRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.giftListUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields. It posts to vipInfoUrl.
     */
    public static RequestConfig requestSellDiscount()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.vipInfoUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields. It posts to unreadUrl.
     */
    public static RequestConfig buildReportListRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.unreadUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields. It posts to settingsUrl.
     */
    public static RequestConfig buildAuthRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.settingsUrl, jsonObject.toString());
    }
    
    /**
     * Sends a page number to pageUrl.
     */
    public static RequestConfig buildPageRequest(int page)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.pageUrl, jsonObject.toString());
    }
    
    public static RequestConfig buildSetLevelRequest(int page)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());
        	jsonObject.put(StringDecryptor.decrypt(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.recommendUrl, jsonObject.toString());
    }
    
    /**
     * Sends the stored string J and a rank type.
     */
    public static RequestConfig buildRankRequest(int type)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringJ());
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.rankUrl, jsonObject.toString());
    }
    
    /**
     * Pages by page for userId with the stored string I, to visitorUrl.
     */
    public static RequestConfig buildLikeRequest(long userId, int page)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        	jsonObject.put(StringDecryptor.decrypt(""), page);
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.visitorUrl, jsonObject.toString());
    }
    
    /**
     * Sends userId to profileUrl.
     */
    public static RequestConfig buildUnlikeRequest(long userId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.profileUrl, jsonObject.toString());
    }
    
    /**
     * Sends the empty object {} with no login fields. The request is still signed, over that
     * two-character body, and computeSign logs length 2.
     */
    public static RequestConfig buildHelpRequest()
    {
        JSONObject jsonObject = new JSONObject();
        return createRequest(EnvConstants.instance.startupUrl, jsonObject.toString());
    }
    
    /**
     * Same empty signed body as buildHelpRequest, posted to adUrl.
     */
    public static RequestConfig checkServerTime()
    {
        JSONObject jsonObject = new JSONObject();
        return createRequest(EnvConstants.instance.adUrl, jsonObject.toString());
    }
    
    /**
     * Sends a giftId for userId to giftUrl.
     */
    public static RequestConfig buildGiftRequest(long userId, int giftId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.giftUrl, jsonObject.toString());
    }
    
    /**
     * Sends count units of giftId to userId at sendGiftUrl.
     */
    public static RequestConfig buildTransferRequest(long userId, long giftId, int count)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), giftId);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.sendGiftUrl, jsonObject.toString());
    }
    
    /**
     * Sends userId and a numeric reason to reportUserUrl.
     */
    public static RequestConfig buildExchangeRequest(long userId, int reason)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.reportUserUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields. It posts to signInUrl.
     */
    public static RequestConfig buildBlacklistRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.signInUrl, jsonObject.toString());
    }
    
    /**
     * Pages a product category with the stored strings H, I, K, G and F. categoryId must be
     * decimal integer text within int range. Integer.parseInt throws NumberFormatException
     * otherwise, and since only JSONException is caught, that exception leaves the method.
     */
    public static RequestConfig buildProductListRequest(String categoryId, int page, int pageSize)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringH());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringK());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringG());
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringF());
        	jsonObject.put(StringDecryptor.decrypt(""), page);
        	jsonObject.put(StringDecryptor.decrypt(""), pageSize);
        	jsonObject.put(StringDecryptor.decrypt(""), Integer.parseInt(categoryId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.productListUrl, jsonObject.toString());
    }
    
    /**
     * Sends content, a type and targetId to chatUrl.
     */
    public static RequestConfig buildSignRequest(String content, int type, long targetId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.chatUrl, jsonObject.toString());
    }
    
    /**
     * Sends content, brand, a fixed 2 and rob to matchUrl. buildMatchRequest uses the same
     * endpoint with 1 in its fixed slot, and a null brand drops its key.
     */
    public static RequestConfig sendTemplateAnswer(String content, Long brand, int rob)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	
            jsonObject.put(StringDecryptor.decrypt(""), content);
            jsonObject.put(StringDecryptor.decrypt(""), brand);
            jsonObject.put(StringDecryptor.decrypt(""), 2);
            jsonObject.put(StringDecryptor.decrypt(""), rob);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.matchUrl, jsonObject.toString());
    }
    
    /**
     * Sends the current user's sex, matchType, content, duration and a fixed 1.
     * MyApplication.currentUser and its sex must be non-null, because intValue unboxing throws
     * NullPointerException, which is not caught.
     */
    public static RequestConfig buildMatchRequest(String matchType, String content, int duration)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getSex().intValue());
            jsonObject.put(StringDecryptor.decrypt(""), matchType);
            jsonObject.put(StringDecryptor.decrypt(""), content);
            jsonObject.put(StringDecryptor.decrypt(""), duration);
            jsonObject.put(StringDecryptor.decrypt(""), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.matchUrl, jsonObject.toString());
    }
    
    
    /**
     * Filtered search with optional paging and category.
     */
    public static RequestConfig buildSearchFilterRequest(String term, int offset, String category)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	
        	// When term equals a decrypted value, a second decrypted value is sent in its place.
        	// Any other term is sent as given.
        	if (TextUtils.equals(term, StringDecryptor.decrypt(""))) {
        		jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        	} else {
        		jsonObject.put(StringDecryptor.decrypt(""), term);
        	}
            
            // An offset of -1 means no offset and leaves the key out. Every other value, 0
            // included, is sent.
            if (offset != -1) {
            	jsonObject.put(StringDecryptor.decrypt(""), offset);
            }
            // A null or empty category is left out.
            if (!TextUtils.isEmpty(category)) {
            	jsonObject.put(StringDecryptor.decrypt(""), category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.searchFilterUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends orderId and a 1 or 0 taken from MyApplication.hasPositiveStatus, with no login fields.
     */
    public static RequestConfig buildPrivacyRequest(long orderId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), orderId);
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.hasPositiveStatus() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.privacyUrl, jsonObject.toString());
    }
    
    /**
     * Maps visible to a number for visibilityUrl: true sends 1 and false sends 2, not 0.
     */
    public static RequestConfig applyGoods(long orderId, boolean visible)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), orderId);
            if (visible) {
            	jsonObject.put(StringDecryptor.decrypt(""), 1);
            } else {
            	jsonObject.put(StringDecryptor.decrypt(""), 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.visibilityUrl, jsonObject.toString());
    }
    
    /**
     * Sends one status code to feedbackUrl.
     */
    public static RequestConfig buildFeedbackRequest(int status)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.feedbackUrl, jsonObject.toString());
    }
    
    
    /**
     * Location search whose optional parts each depend on a separate condition.
     */
    public static RequestConfig buildLocationSearchRequest(Integer range, int word)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	// MyApplication.currentString and range are sent as a pair. An empty string or a null
        	// range drops both.
        	if (!TextUtils.isEmpty(MyApplication.currentString) && range != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.currentString);
        		jsonObject.put(StringDecryptor.decrypt(""), range);
        	}
        	// This flag is added only when a userConfig exists and its mode is 1. Otherwise the
        	// key is absent, never 0.
        	if (MyApplication.userConfig != null && MyApplication.userConfig.getMode() == 1) {
        		jsonObject.put(StringDecryptor.decrypt(""), 1);
        	}
        	
        	// word acts as a switch: only the value 1 adds the flag, and any other value leaves it
        	// out.
        	if (word == 1) {
        		jsonObject.put(StringDecryptor.decrypt(""), 1);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.locationSearchUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends a check-in of the given type for userId. The coordinates are primitive doubles and are
     * sent even when 0.
     */
    public static RequestConfig buildCheckinRequest(int type, long userId, double latitude, double longitude)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), latitude);
        	jsonObject.put(StringDecryptor.decrypt(""), longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.checkinUrl, jsonObject.toString());
    }
    
    /**
     * Sends phone and voteType to voteUrl.
     */
    public static RequestConfig buildVoteRequest(String phone, int voteType)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), phone);
        	jsonObject.put(StringDecryptor.decrypt(""), voteType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.voteUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends a fixed 2 and content to quickUrl.
     */
    public static RequestConfig buildQuickRequest(String content)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), 2);
            jsonObject.put(StringDecryptor.decrypt(""), content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.quickUrl, jsonObject.toString());
    }
    
    /**
     * Sends a fixed 2, a fixed decrypted value, title, content and lang to accountUrl, the
     * endpoint buildAccountRequest also uses.
     */
    public static RequestConfig buildFeedRequest(String title, String content, String lang)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), 2);
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), title);
            jsonObject.put(StringDecryptor.decrypt(""), content);
            jsonObject.put(StringDecryptor.decrypt(""), lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.accountUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields.
     */
    public static RequestConfig buildCardListRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.cardListUrl, jsonObject.toString());
    }
    
    /**
     * Sends loginName to searchKeywordUrl.
     */
    public static RequestConfig buildSearchKeywordRequest(String loginName)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.searchKeywordUrl, jsonObject.toString());
    }
    
    /**
     * jsonArray arrives as text and is put as a JSON string, so it is escaped and nested as a
     * string value rather than as an array. For example, [1,2] is sent as "[1,2]". No login fields
     * are added.
     */
    public static RequestConfig buildStatRequest(String jsonArray)
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecryptor.decrypt(""), jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.statUrl, jsonObject.toString());
    }
    
    /**
     * Sends ticketFrom and ticketTo as strings to skipUrl.
     */
    public static RequestConfig buildCommentListRequest(String ticketFrom, String ticketTo)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), ticketFrom);
            jsonObject.put(StringDecryptor.decrypt(""), ticketTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.skipUrl, jsonObject.toString());
    }
    
    /**
     * Sends account to bindUrl.
     */
    public static RequestConfig buildSkipRequest(String account)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
            jsonObject.put(StringDecryptor.decrypt(""), account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.bindUrl, jsonObject.toString());
    }
    
    /**
     * Sends typeId, targetId, title, content and the boolean stamp to reviewUrl.
     */
    public static RequestConfig buildReviewRequest(int typeId, String targetId, String title, String content, boolean stamp)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), typeId);
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), title);
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), stamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.reviewUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends a topic string to topicUrl. buildHotRequest sends the same body to hotUrl.
     */
    public static RequestConfig buildTopicRequest(String topic)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.topicUrl, jsonObject.toString());
    }
    
    /**
     * Same body as buildTopicRequest, posted to hotUrl.
     */
    public static RequestConfig buildHotRequest(String topic)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.hotUrl, jsonObject.toString());
    }
    
    /**
     * Each Goods in the vector becomes an object holding only its id, in iteration order. An empty
     * vector sends an empty array, and a null one throws NullPointerException, which the catch
     * does not handle.
     */
    public static RequestConfig sellGoods(Vector<Goods> goods)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	JSONArray array = new JSONArray();
        	for (Goods good : goods) {
        		array.put(new JSONObject().put(StringDecryptor.decrypt(""), good.getId()));
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.cartUrl, jsonObject.toString());
    }
    
    /**
     * Sends a channel string to shareUrl.
     */
    public static RequestConfig buildShareRequest(String channel)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.shareUrl, jsonObject.toString());
    }
    
    
    /**
     * Sends userId with two integers, privacy and match, to scheduleUrl.
     */
    public static RequestConfig buildScheduleRequest(long userId, int privacy, int match)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), privacy);
        	jsonObject.put(StringDecryptor.decrypt(""), match);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.scheduleUrl, jsonObject.toString());
    }
    
    
    
    
    /**
     * Builds an event whose extra fields depend on status and poi. For example, status 2 with poi
     * 1 sends status, poi, targetId and price but no mileage. Status 2 with poi 4 adds mileage as
     * well. Any other status sends only status and targetId.
     */
    public static RequestConfig buildEventRequest(int status, int poi, long targetId, int mileage, int price)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), status);
        	if (status == 2) {
        		jsonObject.put(StringDecryptor.decrypt(""), poi);
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	if (status == 2 && poi == 4) {
        		jsonObject.put(StringDecryptor.decrypt(""), mileage);
        	}
        	if (status == 2 && (poi == 1 || poi == 4)) {
        		jsonObject.put(StringDecryptor.decrypt(""), price);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.eventUrl, jsonObject.toString());
    }
    
    public static RequestConfig buildRelationRequest(int status)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
        	jsonObject.put(StringDecryptor.decrypt(""), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.relationUrl, jsonObject.toString());
    }
    
    /**
     * Sends userId, ticketFrom and a status to inviteUrl.
     */
    public static RequestConfig buildInviteRequest(long userId, String ticketFrom, int status)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), userId);
        	jsonObject.put(StringDecryptor.decrypt(""), ticketFrom);
        	jsonObject.put(StringDecryptor.decrypt(""), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.inviteUrl, jsonObject.toString());
    }
    
    /**
     * Sends one text value to languageUrl.
     */
    public static RequestConfig buildLanguageRequest(String text)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.languageUrl, jsonObject.toString());
    }
    
    /**
     * Sends a type and a count to positionUrl.
     */
    public static RequestConfig buildPositionRequest(int type, int count)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.positionUrl, jsonObject.toString());
    }
    
    /**
     * Sends poi, scale and level to levelUpUrl.
     */
    public static RequestConfig buildLevelUpRequest(int poi, int scale, int level)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), poi);
        	jsonObject.put(StringDecryptor.decrypt(""), scale);
        	jsonObject.put(StringDecryptor.decrypt(""), level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.levelUpUrl, jsonObject.toString());
    }
    
    /**
     * Sends poi and count to stepUrl.
     */
    public static RequestConfig buildStepRequest(int poi, int count)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), poi);
        	jsonObject.put(StringDecryptor.decrypt(""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.stepUrl, jsonObject.toString());
    }
    
    /**
     * Sends a tag and the edit code with no login fields.
     */
    public static RequestConfig buildTagRequest(String tag, int edit)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	jsonObject.put(StringDecryptor.decrypt(""), tag);
        	jsonObject.put(StringDecryptor.decrypt(""), edit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.tagUrl, jsonObject.toString());
    }
    
    /**
     * Sends content and phoneNum to submitUrl.
     */
    public static RequestConfig buildSubmitRequest(String content, String phoneNum)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), content);
        	jsonObject.put(StringDecryptor.decrypt(""), phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.submitUrl, jsonObject.toString());
    }
    
    /**
     * Sends targetId as a string, a type and a template to greetUrl.
     */
    public static RequestConfig sendGreet(String targetId, int type, String template)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), targetId);
        	jsonObject.put(StringDecryptor.decrypt(""), type);
        	jsonObject.put(StringDecryptor.decrypt(""), template);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.greetUrl, jsonObject.toString());
    }
    
    /**
     * Sends themeId to couponUrl.
     */
    public static RequestConfig buildCouponRequest(long themeId)
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        	jsonObject.put(StringDecryptor.decrypt(""), themeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.couponUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields, read before the call is sent, so it must be built
     * while the user is still logged in to carry the id.
     */
    public static RequestConfig buildLogoutRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.logoutUrl, jsonObject.toString());
    }
    
    /**
     * The body holds only the login fields.
     */
    public static RequestConfig buildPreloadRequest()
    {
        JSONObject jsonObject = new JSONObject();

        try {
        	if (MyApplication.getCurrentUserId() != null) {
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        		jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getUserNickname());
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return createRequest(EnvConstants.instance.preloadUrl, jsonObject.toString());
    }
}
