/*
 * Builds an InstalledManifest for the running app by parsing its installed package file through
 * reflection. readManifest looks up the app's ApplicationInfo and creates a parser object from a
 * class name returned by StringDecryptor. It invokes that object's (File, int) method on the
 * source file and then reads five named fields off the result: one list added as activities, one
 * as receivers, a service list, a list of names and a Bundle. The helpers turn each list element
 * into an ActivityEntry or ComponentInfo and add it to the manifest. Any reflective failure is
 * logged and makes readManifest return null.
 */
package com.vivo.unionsdk.manifest;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.InstalledManifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class ManifestReader {
    public static InstalledManifest readManifest(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            // Flags 0 asks for no extra data, since only sourceDir is used below; a missing
            // package is swallowed and leads to the null return.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (applicationInfo == null) {
            return null;
        }

        // Builds the manifest reflectively from the installed package file.
        try {
            InstalledManifest installedManifest = new InstalledManifest();
            String className = StringDecryptor.decrypt(new byte[]{}, 29);
            // Both parameter arrays are null, so the no-argument constructor is used.
            Object instance = createInstance(className, null, null);
            String methodName = StringDecoderB.decode(new byte[]{}, 155);
            Method method = findMethod(instance, methodName, File.class, int.class);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            File appFile = new File(applicationInfo.sourceDir);

            // The int parameter receives 0; the returned object's fields are then read one by one
            // by name.
            Object parsedObject = method.invoke(instance, appFile, 0);
            Field activitiesField = findDeclaredField(parsedObject, StringDecryptor.decrypt(new byte[]{}, 64));
            Object activitiesObject = activitiesField.get(parsedObject);
            // Passing false routes each entry to addActivity, while the second list below passes
            // true to reach addReceiver.
            addActivities(installedManifest, activitiesObject, false);

            Field receiversField = findDeclaredField(parsedObject, StringDecryptor.decrypt(new byte[]{}, 154));
            Object receiversObject = receiversField.get(parsedObject);
            addActivities(installedManifest, receiversObject, true);

            Field servicesField = findDeclaredField(parsedObject, StringDecryptor.decrypt(new byte[]{}, 11));
            Object servicesObject = servicesField.get(parsedObject);
            addServices(installedManifest, servicesObject);

            Field namesField = findDeclaredField(parsedObject, StringDecryptor.decrypt(new byte[]{}, 101));
            Object namesObject = namesField.get(parsedObject);
            // This cast is unchecked; if the field holds another type, the resulting
            // ClassCastException is caught below.
            addNames(installedManifest, (ArrayList<String>) namesObject);

            Field bundleField = findDeclaredField(parsedObject, StringDecryptor.decrypt(new byte[]{}, 231));
            Object bundleObject = bundleField.get(parsedObject);
            addBundle(installedManifest, (Bundle) bundleObject);
            return installedManifest;
        } catch (Exception e) {
            // Checked and runtime exceptions from every reflective step end up here, so the caller
            // only ever sees null on failure.
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 1), StringDecoderB.decode(new byte[]{}, 86), e);
        }
        return null;
    }

    /**
     * Unlike findDeclaredField, this looks up public fields only, including inherited ones, so it
     * can reach a field declared on a superclass of the element's class.
     */
    private static Field findDeclaredField2(Object inputClassObject, String fieldName) throws NoSuchFieldException {
        Class<?> clazz = inputClassObject.getClass();
        Field field = clazz.getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each element must carry an ActivityInfo in a field of its own class and an IntentFilter list
     * in a public field; a missing field throws out to readManifest and abandons the whole
     * manifest.
     */
    private static void addActivities(InstalledManifest installManifest, Object objActivities, Boolean isReceiver)
            throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> entryList = (ArrayList<?>) objActivities;
        if (entryList == null) {
            return;
        }
        for (Object activity : entryList) {
            Field info = findDeclaredField(activity, StringDecryptor.decrypt(new byte[]{}, 130));
            Object activityObject = activity;
            ActivityInfo activityInfo = (ActivityInfo) info.get(activityObject);
            // Only the name and theme are copied from ActivityInfo; its other attributes are not
            // kept.
            ActivityEntry activityEntry = new ActivityEntry(activityInfo.name);
            activityEntry.setTheme(activityInfo.theme);
            Field intentFiltersField = findDeclaredField2(activityObject, StringDecryptor.decrypt(new byte[]{}, 218));
            Object intentFiltersOwner = activityObject;
            ArrayList<IntentFilter> filters = (ArrayList<IntentFilter>) intentFiltersField.get(intentFiltersOwner);
            // A null filter list still adds the entry, just with no filters.
            if (filters != null) {
                Iterator<IntentFilter> iterator = filters.iterator();
                while (iterator.hasNext()) {
                    activityEntry.addIntentFilter(iterator.next());
                }
            }
            if (isReceiver) {
                installManifest.addReceiver(activityEntry);
            } else {
                installManifest.addActivity(activityEntry);
            }
        }
    }

    /**
     * Services keep only their name, so a plain ComponentInfo is enough and no filters or theme
     * are read.
     */
    private static void addServices(InstalledManifest installManifest, Object objService) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> entryList = (ArrayList<?>) objService;
        if (entryList == null) {
            return;
        }
        for (Object serviceObject : entryList) {
            Field info = findDeclaredField(serviceObject, StringDecryptor.decrypt(new byte[]{}, 131));
            ServiceInfo serviceInfo = (ServiceInfo) info.get(serviceObject);
            ComponentInfo componentInfo = new ComponentInfo(serviceInfo.name);
            installManifest.addService(componentInfo);
        }
    }

    /**
     * Each string becomes a name-only ComponentInfo passed to addComponent; no duplicate check is
     * made here.
     */
    private static void addNames(InstalledManifest installManifest, ArrayList<String> names) {
        if (names == null) {
            return;
        }
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String componentName = iterator.next();
            ComponentInfo componentInfo = new ComponentInfo(componentName);
            installManifest.addComponent(componentInfo);
        }
    }

    private static void addBundle(InstalledManifest installManifest, Bundle bundle) {
        // A null Bundle is skipped, so addBundle is only called with a non-null value.
        if (bundle == null) {
            return;
        }
        installManifest.addBundle(bundle);
    }

    /**
     * paramsClass picks the constructor and params supplies its arguments; readManifest passes
     * null for both, which selects and calls the no-argument constructor.
     */
    private static Object createInstance(String className, Class<?>[] paramsClass, Object[] params)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor<?> constructor = null;
        if (paramsClass == null) {
            constructor = clazz.getDeclaredConstructor();
        } else {
            constructor = clazz.getDeclaredConstructor(paramsClass);
        }
        if (params == null) {
            return constructor.newInstance();
        }
        return constructor.newInstance(params);
    }

    /**
     * getDeclaredMethod searches only the object's exact class, not its superclasses;
     * setAccessible lets a non-public method be invoked.
     */
    private static Method findMethod(Object inputClassObject, String methodName, Class<?>... paramsClass) throws NoSuchMethodException {
        Class<?> clazz = inputClassObject.getClass();
        Method method = clazz.getDeclaredMethod(methodName, paramsClass);
        method.setAccessible(true);
        return method;
    }

    /**
     * Searches the object's own class only, whatever the field's access; a field that exists only
     * on a superclass makes getDeclaredField throw NoSuchFieldException.
     */
    private static Field findDeclaredField(Object inputClassObject, String fieldName) throws NoSuchFieldException {
        Class<?> clazz = inputClassObject.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        if (field == null) {
            field = clazz.getField(fieldName);
        }
        field.setAccessible(true);
        return field;
    }
}
