package stubs;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the runtime's dex reader (dalvik.system.DexFile), which Robolectric does not
 * implement. The build packs the app's compiled classes into target/app.apk as .class files, and
 * entries() lists their class names, as DexFile lists the classes of an APK's dex file.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile extends org.robolectric.shadows.ShadowDexFile {

    @RealObject
    private DexFile realDexFile;

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        ArrayList<String> classNames = new ArrayList<String>();
        try (ZipFile apk = new ZipFile(realDexFile.getName())) {
            for (ZipEntry entry : Collections.list(apk.entries())) {
                String name = entry.getName();
                if (name.endsWith(".class")) {
                    classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
        return Collections.enumeration(classNames);
    }
}
