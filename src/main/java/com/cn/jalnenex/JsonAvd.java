/*
 * Empty class with no fields or methods, and it is not Serializable.
 */
package com.cn.jalnenex;

public class JsonAvd {
}
