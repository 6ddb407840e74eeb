package com.cn.jalnenex;

import java.io.Serializable;

public class JsonmemberList implements Serializable {
}
