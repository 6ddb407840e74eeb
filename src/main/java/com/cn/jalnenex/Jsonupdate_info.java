package com.cn.jalnenex;

import java.io.Serializable;

public class Jsonupdate_info implements Serializable {
}
