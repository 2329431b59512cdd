// Stand-in for the UC ad SDK.
package cn.sirius.nga.properties;

public interface NGABannerController extends NGAdController {
}
