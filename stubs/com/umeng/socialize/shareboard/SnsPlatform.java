// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: a share board entry.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
}
