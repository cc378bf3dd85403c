package epoxy2;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.n;
import com.airbnb.epoxy.p;
import com.airbnb.epoxy.q0_2;
import com.airbnb.epoxy.y;
import com.dorbevo.sigma.run.view.SchoolRunListView;

/**
 * @see SchoolRunListView
 */
public final class SchoolRunListViewModel2 extends p implements y<SchoolRunListView> {

    /**
     * Boxed so null is a valid score. null is passed to the view as-is, and equals and hashCode
     * handle it explicitly.
     */
    public Long userScore = null;
    public boolean isCurrentUser = false;
    /**
     * Final and created here, so these are never null. The setters write into them instead of
     * replacing them.
     */
    public final q0_2 userNumber = new q0_2(0);
    public final q0_2 userName = new q0_2(0);
    public final q0_2 userImage = new q0_2(0);

    @Override
    public final void a(final Object target, final int position) {
        final SchoolRunListView view = (SchoolRunListView) target;
        u(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(final int position, final Object target) {
        final SchoolRunListView view = (SchoolRunListView) target;
        u(position, "The model was changed during the bind call.");
    }

    @Override
    public final void c(final n controller) {
        controller.addInternal(this);
        d(controller);
    }

    @Override
    public final void e(final p previousModel, final Object target) {
        final SchoolRunListView view = (SchoolRunListView) target;
        // With no previous model of this type, every field is pushed through bindFields.
        if (!(previousModel instanceof SchoolRunListViewModel2)) {
            bindFields(view);
            return;
        }
        final SchoolRunListViewModel2 that = (SchoolRunListViewModel2) previousModel;
        // Each property is pushed only when it differs from the previous model's value, so an
        // unchanged row touches nothing on the view.
        if ((userName != null) ? !userName.equals(that.userName) : that.userName != null) {
            view.getContext();
            view.setUserName(userName.a);
        }
        if ((userScore != null) ? !userScore.equals(that.userScore) : that.userScore != null) {
            view.setUserScore(userScore);
        }
        if ((userNumber != null) ? !userNumber.equals(that.userNumber) : that.userNumber != null) {
            view.getContext();
            view.setUserNumber(userNumber.a);
        }
        if (isCurrentUser != that.isCurrentUser) {
            view.setIsCurrentUser(isCurrentUser);
        }
        if ((userImage != null) ? !userImage.equals(that.userImage) : that.userImage != null) {
            view.getContext();
            view.setUserImage(userImage.a);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SchoolRunListViewModel2)) return false;
        if (!super.equals(o)) return false;
        final SchoolRunListViewModel2 that = (SchoolRunListViewModel2) o;
        {
            // Must test the same fields as hashCode and the diff in e; a field missing here would
            // be skipped on rebind.
            if ((userScore != null) ? !userScore.equals(that.userScore) : that.userScore != null) return false;
            if (isCurrentUser != that.isCurrentUser) return false;
            if ((userNumber != null) ? !userNumber.equals(that.userNumber) : that.userNumber != null) return false;
            if ((userName != null) ? !userName.equals(that.userName) : that.userName != null) return false;
            if ((userImage != null) ? !userImage.equals(that.userImage) : that.userImage != null) return false;
        }
        return true;
    }

    @Override
    public final void f(final Object target) {
        bindFields((SchoolRunListView) target);
    }

    @Override
    public final View h(final ViewGroup parent) {
        final SchoolRunListView view = new SchoolRunListView(parent.getContext());
        // -1 is MATCH_PARENT: the row spans the parent's width and its height wraps the content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return view;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        {
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            result = 31 * result + 0;
            final int userScoreHashCode = userScore != null ? userScore.hashCode() : 0;
            result = 31 * result + userScoreHashCode;
            result = 31 * result + (isCurrentUser ? 1 : 0);
            result = 31 * result + ((userNumber != null) ? userNumber.hashCode() : 0);
            result = 31 * result + ((userName != null) ? userName.hashCode() : 0);
            result = 31 * result + ((userImage != null) ? userImage.hashCode() : 0);
        }
        return result;
    }

    @Override
    public final int i() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int j(final int width, final int height, final int position) {
        return width;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final p l(final long id) {
        super.l(id);
        return this;
    }

    @Override
    public final void t(final Object target) {
        // Nothing to release: this model puts no listener on the view.
        final SchoolRunListView view = (SchoolRunListView) target;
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
     * Pushes every field. It is shared by f and by the no-previous-model path in e, so a full bind
     * is the same on both paths.
     */
    public final void bindFields(final SchoolRunListView view) {
        view.getContext();
        view.setUserName(userName.a);
        view.setUserScore(userScore);
        view.getContext();
        view.setUserNumber(userNumber.a);
        view.setIsCurrentUser(isCurrentUser);
        view.getContext();
        view.setUserImage(userImage.a);
    }

    public final SchoolRunListViewModel2 setIsCurrentUser(final boolean isCurrentUser) {
        o();
        this.isCurrentUser = isCurrentUser;
        return this;
    }

    public final SchoolRunListViewModel2 setUserImage(final CharSequence userImage) {
        o();
        this.userImage.a = userImage;
        return this;
    }

    /**
     * Writes the text into the existing holder, so userName stays non-null even when the argument
     * is null.
     */
    public final SchoolRunListViewModel2 setUserName(final CharSequence userName) {
        o();
        this.userName.a = userName;
        return this;
    }

    public final SchoolRunListViewModel2 setUserNumber(final CharSequence userNumber) {
        o();
        this.userNumber.a = userNumber;
        return this;
    }

    /**
     * null is accepted and treated as a distinct value by equals and the diff.
     */
    public final SchoolRunListViewModel2 setUserScore(final Long userScore) {
        o();
        this.userScore = userScore;
        return this;
    }

}
