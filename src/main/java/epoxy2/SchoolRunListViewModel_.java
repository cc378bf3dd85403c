/*
 * Backs a SchoolRunListView row that shows a user's score, number, name and image, and whether the
 * row is the current user's. The three text values are held as StringAttributeData and resolved
 * against the view's Context when bound, with null text turned into an empty string by asText.
 * Setters call onMutation before writing, and the bind hooks check that the model has not changed
 * since addTo. A rebind against an earlier model of this class pushes only the values that differ;
 * any other case goes through bindFields, which sets all five.
 */
package epoxy2;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.run.view.SchoolRunListView;

/**
 * @see SchoolRunListView
 */
public final class SchoolRunListViewModel_ extends com.airbnb.epoxy.EpoxyModel<SchoolRunListView> implements com.airbnb.epoxy.GeneratedModel<SchoolRunListView> {

    /**
     * Nullable; null is handed to the view unchanged and is never equal to a set score in equals.
     */
    public Long userScore = null;
    public boolean isCurrentUser = false;
    /**
     * Text attributes filled by the CharSequence setters. Their own equals drives the diff, and
     * their toString(Context) gives the text the view receives.
     */
    public final com.airbnb.epoxy.StringAttributeData userNumber = new com.airbnb.epoxy.StringAttributeData(0);
    public final com.airbnb.epoxy.StringAttributeData userName = new com.airbnb.epoxy.StringAttributeData(0);
    public final com.airbnb.epoxy.StringAttributeData userImage = new com.airbnb.epoxy.StringAttributeData(0);

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, SchoolRunListView target, int position) {
        // Epoxy throws here if the state differs from when the model was added, which catches
        // setters called after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(SchoolRunListView target, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Records the state just added, so the pre- and post-bind checks can compare against it.
        addWithDebugValidation(controller);
    }

    @Override
    public final void bind(SchoolRunListView target, com.airbnb.epoxy.EpoxyModel<?> previousModel) {
        final SchoolRunListView view = target;
        // There is no comparable previous model, so all five values go through bindFields.
        if (!(previousModel instanceof SchoolRunListViewModel_)) {
            bindFields(view);
            return;
        }
        final SchoolRunListViewModel_ that = (SchoolRunListViewModel_) previousModel;
        // Compares the attribute data rather than the resolved strings, so text is only resolved
        // when it changed. If only the score moved from 12 to 15, setUserScore(15) is the only
        // call.
        if ((userName != null) ? !userName.equals(that.userName) : that.userName != null) {
            view.setUserName(asText(userName.toString(view.getContext())));
        }
        // Long.equals compares values, so two separate Long objects that both hold 12 count as
        // equal.
        if ((userScore != null) ? !userScore.equals(that.userScore) : that.userScore != null) {
            view.setUserScore(userScore);
        }
        if ((userNumber != null) ? !userNumber.equals(that.userNumber) : that.userNumber != null) {
            view.setUserNumber(asText(userNumber.toString(view.getContext())));
        }
        if (isCurrentUser != that.isCurrentUser) {
            view.setIsCurrentUser(isCurrentUser);
        }
        if ((userImage != null) ? !userImage.equals(that.userImage) : that.userImage != null) {
            view.setUserImage(asText(userImage.toString(view.getContext())));
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SchoolRunListViewModel_)) return false;
        // The base model's state, such as its id, must match before any field is checked.
        if (!super.equals(o)) return false;
        final SchoolRunListViewModel_ that = (SchoolRunListViewModel_) o;
        {
            if ((userScore != null) ? !userScore.equals(that.userScore) : that.userScore != null) return false;
            if (isCurrentUser != that.isCurrentUser) return false;
            if ((userNumber != null) ? !userNumber.equals(that.userNumber) : that.userNumber != null) return false;
            if ((userName != null) ? !userName.equals(that.userName) : that.userName != null) return false;
            if ((userImage != null) ? !userImage.equals(that.userImage) : that.userImage != null) return false;
        }
        return true;
    }

    @Override
    public final void bind(SchoolRunListView target) {
        bindFields(target);
    }

    @Override
    public final View buildView(final ViewGroup parent) {
        final SchoolRunListView view = new SchoolRunListView(parent.getContext());
        // The row spans the parent's width and its height wraps the content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final int hashCode() {
        // Starts from the base hash so the id takes part; the four zero terms below only multiply
        // by 31.
        int result = super.hashCode();
        {
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            final int userScoreHashCode = userScore != null ? userScore.hashCode() : 0;
            result = 31 * result + userScoreHashCode;
            // A boolean adds 1 or 0, which matches the direct comparison in equals.
            result = 31 * result + (isCurrentUser ? 1 : 0);
            result = 31 * result + ((userNumber != null) ? userNumber.hashCode() : 0);
            result = 31 * result + ((userName != null) ? userName.hashCode() : 0);
            result = 31 * result + ((userImage != null) ? userImage.hashCode() : 0);
        }
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        // No layout resource backs this row; buildView creates the view in code.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int getSpanSize(final int width, final int height, final int position) {
        // Returns the full span count, so the row fills a whole grid row.
        return width;
    }

    @Override
    public final int getViewType() {
        // Fixed 0, because getDefaultLayout throws and gives no layout id to use.
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel<SchoolRunListView> id(final long id) {
        super.id(id);
        return this;
    }

    @Override
    public final void unbind(SchoolRunListView target) {
    }

    @Override
    public final String toString() {
        return "SchoolRunListViewModel_{"
                + "userScore_Long=" + userScore
                + ", isCurrentUser_Boolean=" + isCurrentUser
                + ", userNumber_StringAttributeData=" + userNumber
                + ", userName_StringAttributeData=" + userName
                + ", userImage_StringAttributeData=" + userImage
                + "}"
                + super.toString();
    }

    /**
     * Sets every value in a fixed order: name, score, number, current-user flag, image. Both the
     * first bind and the fallback in the diffing bind use it.
     */
    public final void bindFields(final SchoolRunListView view) {
        view.setUserName(asText(userName.toString(view.getContext())));
        view.setUserScore(userScore);
        view.setUserNumber(asText(userNumber.toString(view.getContext())));
        view.setIsCurrentUser(isCurrentUser);
        view.setUserImage(asText(userImage.toString(view.getContext())));
    }

    /** The view takes plain text; an unset attribute shows as empty text. */
    private static String asText(final CharSequence text) {
        // Null becomes "", and any other text becomes its String form, so the view never receives
        // null text.
        return text == null ? "" : text.toString();
    }

    public final SchoolRunListViewModel_ setIsCurrentUser(final boolean isCurrentUser) {
        // onMutation comes before the write, so Epoxy can reject changes to a model that was
        // already added to a controller.
        onMutation();
        this.isCurrentUser = isCurrentUser;
        return this;
    }

    public final SchoolRunListViewModel_ setUserImage(final CharSequence userImage) {
        onMutation();
        // The field is final, so the new text is written into the existing attribute object
        // instead of replacing it.
        this.userImage.setValue(userImage);
        return this;
    }

    public final SchoolRunListViewModel_ setUserName(final CharSequence userName) {
        onMutation();
        this.userName.setValue(userName);
        return this;
    }

    public final SchoolRunListViewModel_ setUserNumber(final CharSequence userNumber) {
        onMutation();
        this.userNumber.setValue(userNumber);
        return this;
    }

    public final SchoolRunListViewModel_ setUserScore(final Long userScore) {
        onMutation();
        // Null is stored as given and later reaches the view as null.
        this.userScore = userScore;
        return this;
    }

}
