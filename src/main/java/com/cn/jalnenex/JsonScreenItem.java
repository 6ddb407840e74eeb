package com.cn.jalnenex;

import java.io.Serializable;

public class JsonScreenItem implements Serializable {
}
