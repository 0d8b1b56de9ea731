// Stand-in for the GDT ad SDK's native ad data (the SDK hands it in; nothing of it is called).
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
}
