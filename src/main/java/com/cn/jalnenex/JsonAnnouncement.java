/*
 * Empty Serializable type; its instances carry no fields at all.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonAnnouncement implements Serializable {
}
