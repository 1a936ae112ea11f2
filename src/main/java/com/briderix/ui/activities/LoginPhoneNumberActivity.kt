/*
 * Shows the login screen with Kyivstar, Facebook and Google sign-in. Each provider's credential is
 * passed to the injected presenter, and the presenter's onLogInSuccess view callback opens
 * MainActivity. Kyivstar and Google results come back through onActivityResult and are told apart
 * by two request codes. Facebook results also arrive there and are forwarded to the SDK callback
 * manager. For Google, the signed-in account is first exchanged for an OAuth token off the main
 * thread. onCreate also shows a relogin message when needed, makes the terms text clickable and
 * asks the presenter to check whether the video onboarding was shown.
 */
package com.briderix.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.databinding.ActivityLoginPhoneNumberBinding
import com.briderix.extensions.logD
import com.briderix.extensions.logE
import com.briderix.mvp.model.dto.VideoTutorialDto
import com.briderix.mvp.presenter.LoginPhoneNumberPresenter
import com.briderix.mvp.view.LoginPhoneNumberView
import com.briderix.mvp.view.impl.LoginPhoneNumberViewImpl
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login_phone_number.*

class LoginPhoneNumberActivity : BaseActivity<LoginPhoneNumberView, LoginPhoneNumberPresenter>() {

    // onActivityResult uses these two request codes to route results, so they must differ from
    // each other.
    private val googleSignInRequestCode = 111
    private val kyivstarSignInRequestCode = 222
    // Created once per activity instance. loginWithFacebook registers its callback here, and
    // onActivityResult passes every result into it.
    private val facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()

    private lateinit var binding: ActivityLoginPhoneNumberBinding
    @Inject lateinit var loginPhoneNumberPresenter: LoginPhoneNumberPresenter

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection happens before super.onCreate, so loginPhoneNumberPresenter is already set if
        // the base class calls initPresenter during its own onCreate.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)

        showLogOutCause()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_phone_number)

        setupButtons()
        setupClickableLink()
        textSaleForKyivstarUsers.text = Html.fromHtml(getString(R.string.sale_for_kyivstar_users_message))
        loginPhoneNumberPresenter.checkVideoOnboardingShown()
    }

    private fun setupClickableLink() {

        val textView = findViewById<TextView>(R.id.textViewTermsAccepted)
        textView.movementMethod = LinkMovementMethod.getInstance()

        // This cast needs the layout to give the TextView spannable text; otherwise it throws
        // ClassCastException.
        val text = textView.text as Spannable

        val spanTerms = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@LoginPhoneNumberActivity, TermsActivity::class.java)
                intent.putExtra(TermsActivity.KEY_MODE, TermsActivity.MODE_TERMS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        val spanPolicy = object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent = Intent(this@LoginPhoneNumberActivity, TermsActivity::class.java)
                intent.putExtra(TermsActivity.KEY_MODE, TermsActivity.MODE_PRIVACY)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        // The offsets come from integer resources, so they can change per locale along with the
        // string. The policy span always runs to the end of the text. Example: with terms 10–20
        // and policy_start 25 in a 40-character text, characters 10–19 open the terms page and
        // 25–39 open the privacy page.
        val termsStart = resources.getInteger(R.integer.terms_start)
        val termsEnd = resources.getInteger(R.integer.terms_end)
        val policyStart = resources.getInteger(R.integer.policy_start)
        val policyEnd = text.length

        // setSpan throws if an offset lies outside the text or an end comes before its start.
        text.setSpan(spanTerms, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(spanPolicy, policyStart, policyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    private fun setupButtons() {
        buttonLoginViaKyivstar.setOnClickListener {
            openKyivstarWebView()
        }

        buttonLoginViaFacebook.setOnClickListener {
            loginWithFacebook()
        }

        buttonLoginWithGoogle.setOnClickListener {
            loginWithGoogle()
        }
    }

    private fun openKyivstarWebView() {
        val kyivstarLoginIntent = KyivstarLoginActivity.startIntent(this)
        startActivityForResult(kyivstarLoginIntent, kyivstarSignInRequestCode)
    }

    private fun showLogOutCause() {
        // Only the presence of the "error" extra is checked; its value is never read.
        if (intent.hasExtra("error")) {
            view.showMessage(R.string.relogin_needed)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Every result goes to the Facebook callback manager, whatever its request code. The
        // manager delivers the Facebook login outcome to the callback registered in
        // loginWithFacebook.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == googleSignInRequestCode) {
                try {
                    // getSignedInAccountFromIntent accepts a null Intent; the failure then
                    // surfaces from getResult as an ApiException.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    // getResult throws ApiException on failure; it is logged and the Google sign-in
                    // error is shown.
                    val acc = task.getResult(ApiException::class.java)
                    onGoogleLoggedIn(acc)

                } catch (e: ApiException) {
                    logE(this, "API ERROR" + e.localizedMessage)
                    view.showMessage(R.string.cant_login_with_google)
                }

            } else if (requestCode == kyivstarSignInRequestCode) {

                // When the redirect had no "ticket" parameter this is null. Nothing is sent to the
                // presenter, and no message is shown.
                val cookie = data?.getStringExtra("KSToken")

                logD(this, "onActivityResult cookie: $cookie")

                if (cookie != null) {
                    loginPhoneNumberPresenter.loginWithKyivstar(cookie)
                } else {
                    logD(this, "intent is null")
                }

            }
        } else {
            // For Kyivstar, this branch is reached when KyivstarLoginActivity closes without
            // setting a result, for example on back press.
            if (requestCode == googleSignInRequestCode) {
                view.showMessage(R.string.cant_login_with_google)
            } else if (requestCode == kyivstarSignInRequestCode) {
                view.showMessage(R.string.cant_login_with_kyivstar)
            }
        }
    }

    private fun loginWithFacebook() {
        // A new callback is registered on each click, replacing the one held for the shared
        // LoginManager.
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult?) {

                        val accessToken: AccessToken? = loginResult?.accessToken

                        // The presenter receives null when either the result or its token is
                        // missing.
                        loginPhoneNumberPresenter.loginWithFacebook(accessToken?.token)
                    }

                    // Cancel and error are only logged; the user sees no message for either.
                    override fun onCancel() {
                        logD(this, "onCancel facebook")
                    }

                    override fun onError(exception: FacebookException?) {
                        logE(this, "fb error: ${exception?.message}")
                    }
                })

        // Logging out first clears any cached Facebook token, so every click runs the login flow
        // again.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
    }

    private fun goToMainActivity() {
        startActivity(BaseActivity.getBaseStartIntent(this, MainActivity::class.java, true))
    }

    private fun loginWithGoogle() {
        // Giving the server client ID makes the sign-in result include a server auth code for that
        // client.
        val serverId = resources.getString(R.string.web_client_id)

        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(serverId)
                .requestEmail()
                .requestScopes(Scope(Scopes.PROFILE), Scope(Scopes.EMAIL))
                .build()

        val googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)

        // Signing out first stops the last account from being reused silently. The sign-in intent
        // starts once sign-out completes, whether it succeeded or failed.
        googleSignInClient.signOut().addOnCompleteListener {

            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, googleSignInRequestCode)

        }
    }

    private fun onGoogleLoggedIn(googleSignInAcc: GoogleSignInAccount?) {
        val compositeDisposable = CompositeDisposable()

        // GoogleAuthUtil.getToken blocks, so it runs on a new thread and the result is handled on
        // the main thread. An empty token is ignored, and errors are only logged.
        compositeDisposable.add(getGoogleToken(googleSignInAcc)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { googleToken ->
                    if (!googleToken.isNullOrEmpty()) {
                        loginPhoneNumberPresenter.logInWithGoogle(googleToken)
                    }
                }, Consumer<Throwable> { throwable ->
                    logE(this, "exception on getGoogleToken: " + throwable?.message)
                }))
    }

    private fun getGoogleToken(googleSignInAcc: GoogleSignInAccount?): Single<String> {
        // Emits the OAuth2 token for the profile and email scopes of the signed-in account. Every
        // failure, including a null token, ends in onError.
        return Single.create { emitter ->
            val token: String?

            try {
                token = GoogleAuthUtil.getToken(
                        this@LoginPhoneNumberActivity, googleSignInAcc?.account, "oauth2:profile email")

            } catch (ex: GoogleAuthException) {
                logD(this, "auth ex in getGoogleToken: ${ex.localizedMessage}"
                )
                emitter.onError(ex)
                // A Single may signal only one error
                return@create
            } catch (ioex: IOException) {
                logD(this, "io ex in getGoogleToken: ${ioex.localizedMessage}")
                emitter.onError(ioex)
                return@create
            }

            if (token != null) {
                emitter.onSuccess(token)
            } else {
                // Reporting a null token as an error means subscribers always get exactly one
                // terminal event.
                emitter.onError(NullPointerException("GoogleToken is Null"))
            }
        }
    }

    override fun initView(): LoginPhoneNumberView {
        // This view turns presenter callbacks into navigation: success opens MainActivity, and the
        // onboarding callback starts the onboarding video tutorial.
        return object : LoginPhoneNumberViewImpl(this) {
            override fun onLogInSuccess() {
                goToMainActivity()
            }

            override fun showOnboardingTutorial() {
                VideoTutorialActivity.start(this@LoginPhoneNumberActivity, VideoTutorialDto.TYPE_ONBOARDING)
            }
        }
    }

    override fun initPresenter(): LoginPhoneNumberPresenter {
        // Returns the injected instance, so this is valid only after the inject call in onCreate
        // has run.
        return loginPhoneNumberPresenter
    }
}
