// Stand-in for the Unity Ads SDK for this SDK's build and tests; it sends nothing over the network.
package com.unity3d.services.banners.view;

public enum BannerPosition {
    BOTTOM_CENTER
}
