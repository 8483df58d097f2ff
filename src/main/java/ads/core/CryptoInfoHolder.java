/*
 * Pairs a caller-supplied MediaCodec.CryptoInfo with a new encryption Pattern of zero encrypted
 * and zero skipped blocks, created once per holder.
 */
package ads.core;

import android.media.MediaCodec;

public final class CryptoInfoHolder {
    public final android.media.MediaCodec.CryptoInfo cryptoInfo;
    public final MediaCodec.CryptoInfo.Pattern pattern;

    public CryptoInfoHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
        this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
