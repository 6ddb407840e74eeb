/*
 * Computes the MD5 digest of a byte array and returns it as hex text, two characters per byte, or
 * null if any exception is thrown.
 */
package com.cn.melnovik;

import java.security.MessageDigest;

public class Md5Utils
{

    public Md5Utils()
    {
    }

    public static final String toMd5Hex(byte abyte0[])
    {
        char ac[] = null;
        // Sixteen digit characters, indexed by a 4-bit value.
        char ac1[] = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(abyte0);
            byte abyte1[] = messagedigest.digest();
            int i = abyte1.length;
            ac = new char[i * 2];
            int j = 0;
            int k = 0;
            do
            {
                // The loop ends through this return once every digest byte is converted; MD5's 16
                // bytes give 32 characters.
                if (j >= i)
                    return new String(ac);
                byte byte0 = abyte1[j];
                int l = k + 1;
                // Shift binds tighter than &, so the byte is sign-extended, shifted right by 4 and
                // masked to its high nibble; byte 0xA7 gives 10 here and 7 on the next line.
                ac[k] = ac1[0xf & byte0 >>> 4];
                k = l + 1;
                ac[l] = ac1[byte0 & 0xf];
                j++;
            } while (true);
        }
        catch (Exception exception)
        {
            return null;
        }
    }
}
