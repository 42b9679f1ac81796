/*
 * Static helpers that start activities from a Context. Four of the six read
 * MyApplication.currentUser at call time: with a user set, the target opens directly; otherwise
 * LoginEnterActivity is started with the target class and any extra values attached, after a toast
 * in three of them. The class keeps no state of its own.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityNavigator {
	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * Class implements Serializable, so the target class can travel to LoginEnterActivity as an
	 * Intent extra.
	 */
	public static void startActivityIfLoggedIn(Context context, Class<?> targetClass) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, targetClass);
			context.startActivity(intent);
		} else {
			// The literal 0 is Toast.LENGTH_SHORT.
			Toast.makeText(context, StringDecryptor.decrypt(""), 0).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), targetClass);
			context.startActivity(intent);
		}
	}

	/**
	 * flagName and flagValue are attached only on the login path; a logged-in user gets the target
	 * without them.
	 */
	public static void startActivityWithFlag(Context context, Class<?> targetClass, String flagName, boolean flagValue) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, targetClass);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecryptor.decrypt(""), 0).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra(flagName, flagValue);
			intent.putExtra(StringDecryptor.decrypt(""), targetClass);
			context.startActivity(intent);
		}
	}

	/**
	 * Same flow as startActivityIfLoggedIn, but the login Intent also gets a boolean extra fixed
	 * to true.
	 */
	public static void startActivityWithLoginExtra(Context context, Class<?> targetClass) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, targetClass);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, StringDecryptor.decrypt(""), 0).show();
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), targetClass);
			context.startActivity(intent);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is set on both paths, which allows starting from a non-Activity
	 * Context; unlike the other login checks, no toast is shown.
	 */
	public static void startActivityNewTaskWithLogin(Context context, Class<?> targetClass) {
		if (MyApplication.currentUser != null) {
			Intent intent = new Intent(context, targetClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginEnterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), targetClass);
			context.startActivity(intent);
		}
	}

	/**
	 * No login check here. setFlags replaces any existing flags, and REORDER_TO_FRONT brings an
	 * existing instance of targetClass forward instead of creating another.
	 */
	public static void startActivityWithSerializable(Context context, Class<?> targetClass, String extraName, Serializable extraValue) {
		Intent intent = new Intent(context, targetClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(extraName, extraValue);
		context.startActivity(intent);
	}
}
