package com.galmetra.android.defaults.eim.domain;

/**
 * 群组信息
 */
public class EimGroupInfo {
}
