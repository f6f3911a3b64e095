/*
 * Shows one ad. newInstance stores the Ad in the fragment arguments and onCreate reads it back.
 * onCreateView then binds the views, loads the ad image through the header-aware Picasso loader,
 * sets the background colour and wires taps according to the ad's link type. Video links open
 * VideoActivity, external links open the link through an ACTION_VIEW intent, and internal links
 * request the linked article from AppService. Without an Ad argument the layout is returned with
 * none of this setup.
 */
package com.telrotro.diormag.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.diormag.R;
import com.telrotro.diormag.activities.VideoActivity;
import com.telrotro.diormag.models.article.Ad;
import com.telrotro.diormag.services.AppService;
import com.telrotro.diormag.utils.PicassoWithHeaders;
import com.squareup.picasso.Picasso;

public class AdFragment extends Fragment {

    private View rootview;
    @InjectView(R.id.ad_imageview)
    ImageView adImageview;
    @InjectView(R.id.video_button)
    ImageButton videoButton;
    private Ad ad;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param ad
     * @return A new instance of fragment AdFragment.
     */
    @SuppressWarnings( "ConstantConditions" )
    public static AdFragment newInstance(Ad ad) {

        // The Ad travels as a Parcelable in the arguments bundle, so it is restored along with the
        // fragment when the system recreates it.
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putParcelable( ARG_AD, ad );
        fragment.setArguments( args );

        return fragment;
    }

    private static final String ARG_AD = "ad";

    public AdFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Without arguments, as when the public constructor is used directly, ad stays null and
        // onCreateView skips all ad setup.
        if ( getArguments() != null ) {
            ad = getArguments().getParcelable( ARG_AD );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate( R.layout.fragment_ad, container, false );
        // Injection must run before the ad block, because that block uses adImageview and
        // videoButton.
        ButterKnife.inject( this, rootview );

        if ( ad != null ) {

            String url = ad.getImage().getUrl();
            Picasso picasso = PicassoWithHeaders.getImageLoader(getActivity());
            picasso.load( url ).into( adImageview );

            // The colour is read as hex digits with no leading #, so for example "1A1A1A" becomes
            // "#1A1A1A"; Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            rootview.setBackgroundColor( Color.parseColor( "#" + ad.getBackgroundColor() ) );

            // The three link-type checks are separate ifs, but each compares case-insensitively
            // against a different word, so at most one matches; any other link type leaves the ad
            // without tap handling.
            if ( ad.getLinktype().equalsIgnoreCase( "video" ) ) {

                // Video button
                videoButton.setVisibility(View.VISIBLE);

                // One listener serves both the image and the play button, so either tap opens the
                // same video.
                View.OnClickListener videoClick = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String url = ad.getLink().getVideo();
                        Intent i = new Intent( getActivity(), VideoActivity.class );
                        // VideoActivity receives the clip URL plus a flag marking it as MP4.
                        i.putExtra( "is_mp4", true );
                        i.putExtra( "video_url", url );
                        getActivity().startActivity( i );
                    }
                };

                adImageview.setOnClickListener( videoClick );
                videoButton.setOnClickListener( videoClick );
            }

            if (ad.getLinktype().equalsIgnoreCase( "external" ) ) {

                adImageview.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick( View v ) {

                        Intent i = new Intent( Intent.ACTION_VIEW );
                        i.setData( Uri.parse( ad.getLink().getExternal() ) );
                        startActivity( i );
                    }
                } );
            }

            // Internal links fetch the linked article by id on a tap; the pager in front opens it.
            if ( ad.getLinktype().equalsIgnoreCase( "internal" ) ) {

                adImageview.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick( View v ) {

                        // Article to be displayed
                        AppService.getArticle( ad.getLink().getInternal() );
                    }
                } );
            }
        }

        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
