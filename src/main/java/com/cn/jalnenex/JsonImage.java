package com.cn.jalnenex;

import java.io.Serializable;

public class JsonImage implements Serializable {
}
