/*
 * Two small helpers: a random int in a half-open range, and a choice between two string resources
 * based on AdConfig.isEnabled.
 */
package com.zenreria.zdzq.permission;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.ad.AdConfig;

import java.util.Random;

public class RandomUtils {

    //生成min-max中间的int
    public static int randomInt(int min, int max) {
        Random random = new Random();
        // The result lies in [min, max), e.g. (3, 6) gives 3, 4 or 5. Random.nextInt throws if max
        // is not greater than min.
        return random.nextInt((max - min)) + min;
    }

    public static int getBeianNumber() {
        if (AdConfig.isEnabled()) {
            return R.string.beianhao;
        } else {
            return R.string.beianhao1;
        }
    }
}
