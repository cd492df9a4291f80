package com.baidu.location;

/**
 * Stand-in for Baidu's location result (the location service is a device and a server that do not run here).
 */
public class BDLocation {
}
