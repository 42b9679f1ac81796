package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 替换融云默认的输入扩展模块
 */
public class CustomExtensionModule extends DefaultExtensionModule {
}
