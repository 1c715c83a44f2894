package com.talvetra.foundation.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a resource name or URL into a file name that is safe on any file system.
 */
public class FileNameUtils {

    /**
     * The MD5 of the name as 32 hex digits, so the same name always maps to the same file.
     */
    public static String toFileName(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(name).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
