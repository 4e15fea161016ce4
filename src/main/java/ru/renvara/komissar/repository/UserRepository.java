/*
 * Process-wide holder of the signed-in user, which mirrors every profile field in an in-memory
 * User and in Hawk storage. The constructor reloads the persisted values. login obtains and saves
 * a token, and isValidToken checks a token and saves the returned profile. exit resets everything
 * to empty values. The token saved by login is the value callers can pass to isValidToken.
 */
package ru.renvara.komissar.repository;

import com.orhanobut.hawk.Hawk;

import ru.renvara.komissar.api.ApiFactory;
import ru.renvara.komissar.api.ApiMap;
import ru.renvara.komissar.api.responses.ApiError;
import ru.renvara.komissar.models.User;
import ru.renvara.komissar.models.responses.LoginResponse;
import ru.renvara.komissar.models.responses.ValidTokenResponse;
import ru.renvara.komissar.utils.StringUtils;

import rx.Observable;

public class UserRepository {

    /**
     * Hawk keys used by the constructor, saveToken, saveUser and clearUser; all of them must use
     * the same keys, or persisted values are lost on restart.
     */
    private static final String PREFERENCE_USER_TOKEN = "user_token";
    private static final String PREFERENCE_USER_ID = "user_id";
    private static final String PREFERENCE_USER_NAME = "user_name";
    private static final String PREFERENCE_USER_AVATAR = "user_avatar";
    private static final String PREFERENCE_USER_BALANCE = "user_balance";

    /**
     * volatile makes the fully constructed repository visible to threads that read instance
     * without taking the lock.
     */
    private volatile static UserRepository instance;
    private static final Object lock = new Object();
    /**
     * Shared mutable User returned by getUser; saves update it in place, so anyone holding the
     * reference sees the changes.
     */
    private User user = new User();

    /**
     * Missing keys fall back to empty strings and 0.0, so on a first launch the User has an empty
     * token; Hawk must already be initialised.
     */
    private UserRepository() {
        user.setToken(Hawk.get(PREFERENCE_USER_TOKEN, ""));
        user.setId(Hawk.get(PREFERENCE_USER_ID, ""));
        user.setName(Hawk.get(PREFERENCE_USER_NAME, ""));
        user.setAvatar(Hawk.get(PREFERENCE_USER_AVATAR, ""));
        user.setBalance(Hawk.<Double>get(PREFERENCE_USER_BALANCE, 0.0));
    }

    /**
     * Double-checked locking: the unlocked read avoids synchronising once the instance exists, and
     * the second check under the lock stops two racing threads from each building their own
     * instance.
     */
    public static UserRepository getInstance() {
        UserRepository localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new UserRepository();
                }
            }
        }
        return localInstance;
    }

    /**
     * Emits the new token, or emits an ApiError when the server's result flag is not 1.
     */
    public Observable<String> login(String phone, String pass) {
        ApiMap args = ApiMap.builder().build();
        args.put("user[login]", phone);
        // The password is sent as the MD5 hash produced by StringUtils, not as plain text.
        args.put("user[password]", StringUtils.getHashMD5(pass));
        args.put("user_device[model_phone]", "android");
        // The device fields are fixed literals and are not read from the actual device.
        args.put("user_device[deviceToken]", "1234");
        args.put("user_device[id_os]", "android 4");
        args.put("user_device[device_type]", "2");

        // handleError turns a failed envelope into an error, so map only ever sees successful
        // responses; saveToken then persists the token as each item passes through.
        return ApiFactory.getAuthApi().login(args)
                .flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .flatMap(loginResponse -> Observable.just(saveToken(loginResponse)));
    }

    /**
     * lat and lng are sent as Double.toString text, so 55.75 becomes "55.75"; the longitude key
     * uses the lnt spelling.
     */
    public Observable<User> isValidToken(String token, double lat, double lng) {
        ApiMap args = ApiMap.builder().build();
        args.put("token", token);
        args.put("position[lat]", Double.toString(lat));
        args.put("position[lnt]", Double.toString(lng));

        // A successful envelope with token_exist false still fails, with an ApiError whose code is
        // null; the profile is saved and emitted only when the token exists.
        return ApiFactory.getAuthApi().isValidToken(args)
                .flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .flatMap(validTokenResponse -> validTokenResponse.isTokenExist()
                        ? Observable.just(saveUser(validTokenResponse))
                        : Observable.error(new ApiError(null, "Токен не найден")));
    }

    /**
     * Logging out clears only local state and makes no server call.
     */
    public void exit() {
        clearUser();
    }

    public User getUser() {
        return user;
    }

    /**
     * Writes the token to Hawk and to the in-memory user, and returns it so that login can emit
     * it.
     */
    private String saveToken(LoginResponse loginResponse) {
        Hawk.put(PREFERENCE_USER_TOKEN, loginResponse.getToken());
        user.setToken(loginResponse.getToken());
        return loginResponse.getToken();
    }

    /**
     * Copies each profile field to Hawk and to memory, then returns the shared user rather than
     * the response's own User object; the token is left unchanged.
     */
    private User saveUser(ValidTokenResponse validTokenResponse) {
        Hawk.put(PREFERENCE_USER_ID, validTokenResponse.getUser().getId());
        user.setId(validTokenResponse.getUser().getId());
        Hawk.put(PREFERENCE_USER_NAME, validTokenResponse.getUser().getName());
        user.setName(validTokenResponse.getUser().getName());
        Hawk.put(PREFERENCE_USER_AVATAR, validTokenResponse.getUser().getAvatar());
        user.setAvatar(validTokenResponse.getUser().getAvatar());
        Hawk.put(PREFERENCE_USER_BALANCE, validTokenResponse.getUser().getBalance());
        user.setBalance(validTokenResponse.getUser().getBalance());
        return user;
    }

    /**
     * Resets every field to the same defaults the constructor falls back to, so a later restart
     * also reads an empty token.
     */
    private void clearUser() {
        Hawk.put(PREFERENCE_USER_TOKEN, "");
        user.setToken("");
        Hawk.put(PREFERENCE_USER_ID, "");
        user.setId("");
        Hawk.put(PREFERENCE_USER_NAME, "");
        user.setName("");
        Hawk.put(PREFERENCE_USER_AVATAR, "");
        user.setAvatar("");
        // stored as Double, the constructor reads it back as Double
        Hawk.put(PREFERENCE_USER_BALANCE, 0.0);
        user.setBalance(0);
    }

}
