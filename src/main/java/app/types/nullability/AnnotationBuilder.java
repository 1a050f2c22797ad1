/*
 * Collects a name, an ordered list of annotation entries and one current type entry, each entry
 * pairing a descriptor string with optional per-position qualifiers wrapped in
 * TypeEnhancementInfo. addAnnotation appends to the list, while setTypeAnnotation and
 * setTypeDescriptor overwrite the single type entry, so the last of those two calls wins.
 */
package app.types.nullability;

import P8.b_2;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builder collecting type descriptors together with their qualifiers.
 */
public final class AnnotationBuilder {
    public final String name;
    /**
     * Entries of (descriptor, TypeEnhancementInfo or null), kept in the order addAnnotation was
     * called; duplicates are allowed.
     */
    public final ArrayList annotations;
    public Pair typeAnnotation;
    public AnnotationBuilder(b_2 base, String name) {
        this.name = name;
        this.annotations = new ArrayList();
        String voidType = "V";
        Pair pair = new Pair(voidType, null);
        // Until a setter runs, the type entry is the JVM void descriptor V with no qualifiers.
        this.typeAnnotation = pair;
    }


    public final void addAnnotation(String annotationName, JavaTypeQualifiers... args) {
        Intrinsics.checkNotNullParameter(annotationName, "type");
        java.util.ArrayList list = this.annotations;
        TypeEnhancementInfo annotationArguments;
        // With no qualifiers the entry stores null rather than an empty TypeEnhancementInfo.
        if (args.length == 0) {
            annotationArguments = null;
        } else {
            Iterable indexedValues = ArraysKt.withIndex(args);
            // The map is presized from the argument count with a floor of 16, so small calls never
            // allocate below the usual default capacity.
            int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedValues, 10));
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            LinkedHashMap destination = new LinkedHashMap(mapCapacity);
            for (IndexedValue pair : (Iterable<IndexedValue>) indexedValues) {
                // Keys are argument positions: addAnnotation(d, q0, q1) stores {0=q0, 1=q1}, and
                // the LinkedHashMap keeps that order.
                destination.put(pair.getIndex(), (JavaTypeQualifiers) pair.getValue());
            }
            annotationArguments = new TypeEnhancementInfo(destination);
        }
        list.add(new Pair(annotationName, annotationArguments));
    }

    public final void setTypeAnnotation(String annotationName, JavaTypeQualifiers... args) {
        Intrinsics.checkNotNullParameter(annotationName, "type");
        Iterable indexedValues = ArraysKt.withIndex(args);
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedValues, 10));
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap destination = new LinkedHashMap(mapCapacity);
        for (IndexedValue pair : (Iterable<IndexedValue>) indexedValues) {
            destination.put(pair.getIndex(), (JavaTypeQualifiers) pair.getValue());
        }
        // Unlike addAnnotation, zero arguments still produce a TypeEnhancementInfo, with an empty
        // map.
        TypeEnhancementInfo annotationArguments = new TypeEnhancementInfo(destination);
        typeAnnotation = new Pair(annotationName, annotationArguments);
    }

    /**
     * Replaces any earlier type annotation with the descriptor from kType.getDesc() and no arguments.
     */
    public final void setTypeDescriptor(JvmPrimitiveType kType) {
      Intrinsics.checkNotNullParameter(kType, "type");
      String name = kType.getDesc();
      Intrinsics.checkNotNullExpressionValue(name, "getDesc(...)");
      typeAnnotation = new Pair(name, null);

    }
}
