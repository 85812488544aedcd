/*
 * Reports whether the client's f_91074_ field is non-null and its m_20310_ check with argument 2
 * passes.
 */
package me.dortanix.randommenu.client.util;

import net.minecraft.client.Minecraft;

public final class AdminUtils {
    private AdminUtils() {
    }

    public static boolean isAdmin() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ != null && minecraft.f_91074_.m_20310_(2);
    }
}
