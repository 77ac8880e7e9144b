package com.umeng.update;

/** Stand-in for the Umeng update SDK's answer (the real SDK cannot be had here); never filled. */
public class UpdateResponse {
}
