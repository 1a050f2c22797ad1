package app.types.nullability;

import P8.b_2;

import Y7.i_2;

import qc.h_2;

import app.collections.o_2;
import app.collections.q_2;
import app.collections.r_2;
import app.collections.z_2;

import xd.c_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builder collecting type descriptors together with their qualifiers.
 */
public final class AnnotationBuilder {
    public final String name;
    public final ArrayList annotations;
    public h_2 typeAnnotation;
    public AnnotationBuilder(b_2 base, String name) {
        this.name = name;
        this.annotations = new ArrayList();
        // Until a setter runs, typeAnnotation is ("V", null) with no arguments.
        String voidType = "V";
        h_2 pair = new h_2(voidType, null);
        this.typeAnnotation = pair;
    }


    /**
     * Appends to the list, so repeated calls keep every entry, even when the same annotation name
     * appears twice.
     */
    public final void addAnnotation(String annotationName, JavaTypeQualifiers... args) {
        i_2.j(annotationName, "type");
        java.util.ArrayList list = this.annotations;
        AnnotationArguments annotationArguments;
        // With no qualifiers, a null argument map is stored rather than an empty one.
        if (args.length == 0) {
            annotationArguments = null;
        } else {
            o_2 indexedValues = q_2.G1(args);
            int mapCapacity = i_2.K(r_2.F0(indexedValues, 10));
            // The map capacity never drops below 16.
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            LinkedHashMap destination = new LinkedHashMap(mapCapacity);
            for (z_2 pair : (Iterable<z_2>) indexedValues) {
                // The LinkedHashMap keeps insertion order. An entry with a key already present
                // replaces the earlier value.
                destination.put(pair.a, (JavaTypeQualifiers) pair.b);
            }
            annotationArguments = new AnnotationArguments(destination);
        }
        list.add(new h_2(annotationName, annotationArguments));
    }

    public final void setTypeAnnotation(String annotationName, JavaTypeQualifiers... args) {
        i_2.j(annotationName, "type");
        // Unlike addAnnotation, no qualifiers still yields an empty map here, never null.
        o_2 indexedValues = q_2.G1(args);
        int mapCapacity = i_2.K(r_2.F0(indexedValues, 10));
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap destination = new LinkedHashMap(mapCapacity);
        for (z_2 pair : (Iterable<z_2>) indexedValues) {
            destination.put(pair.a, (JavaTypeQualifiers) pair.b);
        }
        AnnotationArguments annotationArguments = new AnnotationArguments(destination);
        typeAnnotation = new h_2(annotationName, annotationArguments);
    }

    /**
     * Replaces any earlier type annotation with the descriptor from kType.c() and no arguments.
     */
    public final void setTypeDescriptor(c_2 kType) {
      i_2.j(kType, "type");
      String name = kType.c();
      i_2.i(name, "getDesc(...)");
      typeAnnotation = new h_2(name, null);

    }
}
