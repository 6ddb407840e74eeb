package com.cn.jalnenex;

import java.io.Serializable;

public class JsonRegist implements Serializable {
}
