package com.veldenia.imagicliving.cloudPush;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Empty subclass; all behaviour comes from FirebaseInstanceIdService.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
}
