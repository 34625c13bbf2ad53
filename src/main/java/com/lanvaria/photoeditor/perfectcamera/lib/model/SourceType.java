/*
 * Where a resource's files are loaded from: app assets or resources.
 */
package com.lanvaria.photoeditor.perfectcamera.lib.model;

public enum SourceType {
    ASSET,
    RES
}
