package app.media;

/**
 * Outcome of a rename or delete on storage, with the message to show the user.
 */
public class FileOpResult {
    private final boolean success;
    private final String message;

    public FileOpResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
