// Stand-in for the ZBar scanner screen (cn.bingoogolapple.qrcode.ZbarScanActivity), which no registry
// serves (ZBar is native). A plain stand-in that hands on to the app's zxing scanner on the served zxing
// core: same extras in ("showGalleryButton"; "isBoxScan" is taken and not used), same "result" out.
package cn.bingoogolapple.qrcode;

import com.google.zxing.client.android.zxinglite.CaptureActivity;

public class ZbarScanActivity extends CaptureActivity {
}
