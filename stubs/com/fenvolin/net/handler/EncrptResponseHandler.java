/*
 * Stand-in for the maker's HTTP library: a JSON handler for the encrypted protocol. A body marked
 * by the header encryStatus=1 is decrypted with the request's key id, one marked gzipType=1 is
 * un-gzipped, in that order.
 */
package com.fenvolin.net.handler;

import com.fenvolin.Globals;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.net.request.AbsEncryptRequest;
import com.fenvolin.net.request.IRequest;
import com.geili.fenvolin.util.SafeUtil;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public abstract class EncrptResponseHandler extends JsonResponseHandler {

    protected final Logger logger = new Logger("EncrptResponseHandler");

    @Override
    protected byte[] decode(IRequest request, Header[] headers, byte[] body) throws Exception {
        if ("1".equals(headerValue(headers, "encryStatus"))) {
            String kid = request instanceof AbsEncryptRequest ? ((AbsEncryptRequest) request).getKID() : "1.8.0";
            body = SafeUtil.doDecryptRequestData(Globals.getApplication(), body, kid, false);
        }
        if ("1".equals(headerValue(headers, "gzipType"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            body = out.toByteArray();
        }
        return body;
    }

    private static String headerValue(Header[] headers, String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }
}
