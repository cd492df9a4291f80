/*
 * Holds constant integer codes, a service name string and an SD-card temp directory path, all
 * implicitly public static final interface fields. P is built once, when the interface is
 * initialized, by appending a fixed subpath to the external storage directory path.
 */
package com.baidu.location;

import android.os.Environment;

/**
 * Shared codes, service name and temp data path of the location service.
 */
interface a1 {

	/**
	 * Values can repeat across groups: S and void_ are both 1.
	 */
	int j_2 = 0;
	int S = 1;
	int char_ = 2;
	int q_2 = 3;
	int x_2 = 4;
	int X = 11;
	int d_3 = 12;
	int L = 13;
	int e_2 = 14;
	int w = 15;
	int R = 21;
	int N = 22;
	int u = 23;
	int g_2 = 24;
	int case_ = 25;
	int c_3 = 26;
	int v_2 = 27;
	int t_2 = 28;
	int n_2 = 31;
	int D = 41;
	int k_2 = 42;
	int b = 43;
	int J = 51;
	int l_2 = 52;
	int K = 53;
	int G = 54;
	int I = 55;
	int F = 56;
	int s_2 = 57;
	int T = 61;
	int A = 62;
	int y_2 = 63;
	int U = 64;
	int O = 65;
	int C = 71;
	int E = 81;
	int B = 91;
	int long_ = 92;

	int M = 12000;
	int V = 5120;

	int void_ = 1;

	int m = 110;
	int else_ = 111;

	int z_2 = 201;
	int f_2 = 202;
	int byte_ = 203;

	int h_2 = 204;
	int W = 205;
	int p_2 = 206;
	int Q = 207;
	int goto_ = 208;

	int i = 209;
	int r_2 = 101;
	int H = 301;

	// for Service
	String o = "baidu_location_service";

	// for SD Card
	String P = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
