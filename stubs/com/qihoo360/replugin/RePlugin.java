/*
 * Stand-in for RePlugin's RePlugin (not served): keeps the certificate signatures a plug-in must be
 * signed with. No plug-in is ever installed here.
 */
package com.qihoo360.replugin;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {

    private static final List<String> certSignatures = new ArrayList<String>();

    public static void addCertSignature(String signature) {
        certSignatures.add(signature);
    }
}
