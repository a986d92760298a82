/*
 * Supplies the fixed set of twelve home background mipmap resource ids, home_bg1 through
 * home_bg12, in that order, as a new list built on every call.
 */
package com.zenreria.zdzq.permission;

import com.pvkrnf.yopmr.yzzri.R;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundImages {
    public static List<Integer> getBackgroundIds() {
        List<Integer> bgList = new ArrayList<>();
        bgList.add(R.mipmap.home_bg1);
        bgList.add(R.mipmap.home_bg2);
        bgList.add(R.mipmap.home_bg3);
        bgList.add(R.mipmap.home_bg4);
        bgList.add(R.mipmap.home_bg5);
        bgList.add(R.mipmap.home_bg6);
        bgList.add(R.mipmap.home_bg7);
        bgList.add(R.mipmap.home_bg8);
        bgList.add(R.mipmap.home_bg9);
        bgList.add(R.mipmap.home_bg10);
        bgList.add(R.mipmap.home_bg11);
        bgList.add(R.mipmap.home_bg12);

        return bgList;
    }
}
