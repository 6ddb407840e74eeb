/*
 * Stand-in for Tinker's patch result type (hot patching, see TinkerPatch); no patch is ever
 * applied, so none is ever made.
 */
package com.tencent.tinker.lib.service;

public class PatchResult {
}
