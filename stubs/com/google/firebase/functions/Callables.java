// Stand-in for the project's deployed Cloud Functions (see FirebaseFunctions in this folder): each callable does its work
// on the Firestore and Authentication stand-ins of this source root, as the server functions do with the Admin SDK.
package com.google.firebase.functions;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The deployed callables by name. */
final class Callables {
    /** The work of one callable: from the call's data to its result data. */
    interface Function {
        Object call(Object data) throws Exception;
    }

    private static final Map<String, Function> FUNCTIONS = new LinkedHashMap<>();

    static {
        FUNCTIONS.put("deleteUsers-deleteMyAccount", Callables::deleteMyAccount);
        FUNCTIONS.put("api-getLives", Callables::getLives);
        FUNCTIONS.put("scheduledLives-getMyScheduledLives", Callables::getMyScheduledLives);
    }

    private Callables() {
    }

    static synchronized Function find(String name) {
        return FUNCTIONS.get(name);
    }

    /**
     * Deletes the calling user: the Users/{uid} document with everything under it, then the sign-in account (which
     * signs the caller out). Fails with UNAUTHENTICATED when nobody is signed in.
     */
    private static Object deleteMyAccount(Object data) throws FirebaseFunctionsException {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new FirebaseFunctionsException("The function must be called while authenticated.",
                    FirebaseFunctionsException.Code.UNAUTHENTICATED);
        }
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.recursiveDelete(firestore.collection("Users").document(user.getUid()));
        user.delete();
        return true;
    }

    /** The calling user's lives: the Lives documents whose userIdentifier is the caller's uid. */
    private static Object getLives(Object data) throws Exception {
        return documentsOwnedBy("Lives", "userIdentifier", signedInUser().getUid());
    }

    /** The calling user's scheduled lives, as {scheduledLives: [...]}: the ScheduledLives documents it owns. */
    private static Object getMyScheduledLives(Object data) throws Exception {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scheduledLives", documentsOwnedBy("ScheduledLives", "owner", signedInUser().getUid()));
        return result;
    }

    private static FirebaseUser signedInUser() throws FirebaseFunctionsException {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new FirebaseFunctionsException("The function must be called while authenticated.",
                    FirebaseFunctionsException.Code.UNAUTHENTICATED);
        }
        return user;
    }

    private static List<Map<String, Object>> documentsOwnedBy(String collection, String field, String uid) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DocumentReference document : FirebaseFirestore.getInstance().collection(collection).listDocuments()) {
            Map<String, Object> fields = document.get().getResult().getData();
            if (fields != null && uid.equals(fields.get(field))) {
                list.add(fields);
            }
        }
        return list;
    }
}
