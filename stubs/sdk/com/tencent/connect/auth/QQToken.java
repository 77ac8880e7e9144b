package com.tencent.connect.auth;

/** Stand-in for the QQ open SDK's token (the real SDK cannot be had here). */
public class QQToken {
}
