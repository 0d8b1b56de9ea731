/*
 * Encodes UPC-A barcodes by converting the contents to EAN-13 and delegating to an Ean13Writer,
 * and rejects any other requested format.
 */
package app.core;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class UpcAWriter implements BarcodeWriter {
    public final Ean13Writer ean13Writer;

    public UpcAWriter() {
        ean13Writer = new Ean13Writer();
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException {
        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
        }
        return ean13Writer.encode(toEan13(contents), BarcodeFormat.EAN_13, width, height, hints);
    }

    public static String toEan13(String upc) {
        // Transforms a UPC-A code into the equivalent EAN-13 code.
        final int upcLength = upc.length();

        if (upcLength == 11) {
            int sum = 0;
            for (int i = 0; i < 11; i++) {
                // Weights alternate 3 and 1 starting from the first digit; for example,
                // 03600029145 sums to 58.
                sum += (upc.charAt(i) - '0') * (i % 2 == 0 ? 3 : 1);
            }
            // The check digit brings the total to a multiple of ten: (1000 - 58) % 10 = 2, giving
            // 036000291452.
            int end = (1000 - sum) % 10;
            upc = upc + end;
        } else if (upcLength != 12) {
            // 12 digits already include the check digit
            throw new IllegalArgumentException(
                    "Requested contents should be 11 or 12 digits long, but got " + upc.length());
        }

        // A leading zero turns the 12 UPC-A digits into 13 EAN-13 digits, for example
        // 0036000291452, because a char plus a String concatenates.
        upc = '0' + upc;
        return upc;
    }
}
