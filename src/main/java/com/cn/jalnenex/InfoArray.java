package com.cn.jalnenex;

public class InfoArray {
}
