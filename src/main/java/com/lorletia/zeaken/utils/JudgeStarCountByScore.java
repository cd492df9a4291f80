/*
 * Takes a score and five star views at construction, then getStarcount sets each view to a full,
 * half or empty star image in one pass.
 */
package com.lorletia.zeaken.utils;

import android.widget.ImageView;

import com.lorletia.zeaken.R;

/**
 * 按评分(0~5)点亮五颗星：整数部分为整星，余下不少于0.5时加半颗星
 */
public class JudgeStarCountByScore {
	private final double score;
	private final ImageView[] stars;

	public JudgeStarCountByScore(double score, ImageView star1, ImageView star2, ImageView star3, ImageView star4,
			ImageView star5) {
		this.score = score;
		this.stars = new ImageView[] { star1, star2, star3, star4, star5 };
	}

	/** 设置星星的图片，返回整星的个数 */
	public int getStarcount() {
		// The score is clamped to 0..5 before truncation: 3.7 gives full = 3, and since 3.7 - 3 =
		// 0.7 is at least 0.5 the fourth star is half; -1 gives 0 and 7 gives 5.
		int full = (int) Math.min(Math.max(score, 0), 5);
		// A score of 5 or more never asks for a half star.
		boolean half = score - full >= 0.5 && full < 5;
		for (int i = 0; i < stars.length; i++) {
			if (i < full) {
				stars[i].setImageResource(R.drawable.xingxing_full);
			} else if (i == full && half) {
				stars[i].setImageResource(R.drawable.xingxing_half);
			} else {
				stars[i].setImageResource(R.drawable.xingxing);
			}
		}
		return full;
	}
}
