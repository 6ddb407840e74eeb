/*
 * Stand-in for Tinker's application delegate type (hot patching, see TinkerPatch): the project
 * only holds it and hands it to TinkerPatch.init.
 */
package com.tencent.tinker.entry;

public class ApplicationLike {
}
