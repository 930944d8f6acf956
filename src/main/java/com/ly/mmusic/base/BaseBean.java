package com.ly.mmusic.base;

import java.io.Serializable;

/**
 * 数据模型基类
 */
public class BaseBean implements Serializable {

}
