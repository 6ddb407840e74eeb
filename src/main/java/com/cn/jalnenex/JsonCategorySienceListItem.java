package com.cn.jalnenex;

public class JsonCategorySienceListItem {
}
