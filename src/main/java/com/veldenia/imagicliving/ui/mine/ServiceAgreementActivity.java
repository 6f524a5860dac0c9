/*
 * Displays the service agreement as fixed text in a TextView and closes when the header back
 * button is tapped. The text is set once in onCreate, after the layout is inflated and the views
 * are bound, and nothing else changes it.
 */
package com.veldenia.imagicliving.ui.mine;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity {
    /**
     * Required by the binding, so the layout must contain this id; its click is handled by
     * onViewClicked.
     */
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    /**
     * Receives the full agreement text in onCreate.
     */
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        // Binding needs the inflated layout, so it comes after setContentView.
        ButterKnife.bind(this);
        tvAgreement.setText("[Northwind Labs Inc.] (hereinafter referred to as \"Northwind Labs\" or \"Northwind\") hereby reminds users to carefully read and fully understand the Software License and Service Agreement (hereinafter referred to as \u201cthis Agreement\u201d). " +
                "Users should carefully read and fully understand the terms of this agreement, especially those that exempt or limit the technical responsibility, dispute resolution and legal application of the customer. Terms of exemption or limitation of liability will be identified in bold and you will need to focus on reading. " +
                "Please read carefully and choose to accept or not accept this agreement (minors should be accompanied by a legal guardian). " +
                "Your downloading, installation, use of the Software, and access and sign in of your account will be deemed acceptance of this Agreement and you agree to be bound by the terms of this Agreement.\n" +
                "\n" +
                "The company has the right to amend this agreement, and the updated terms of the agreement will be announced on the official website or software, effective from the date of publication. " +
                "Users can re-download and install the software or website to view the latest version of the agreement terms. " +
                "After the company has modified the terms of this agreement, if the user does not accept the revised terms, please stop using the “iMagic Living” software and services provided by the customer Northwind Labs immediately," +
                " and the user will continue to use the “iMagic Living” software provided by the customer Northwind Labs. The service will be deemed to have accepted the modified agreement.\n" +
                "\n" +
                "1.the general\n" +
                "\n" +
                "1.1. This agreement is between you (hereinafter also referred to as \"user\") and the customer control system and its operating cooperation unit (hereinafter referred to as \"cooperative unit\") regarding the user download, " +
                "installation, use of the Northwind Labs \"iMagic Living\" software (under Refers to the \"Software\" and the agreement between the use of the customer service related services.\n" +
                "\n" +
                "1.2. The software and services are software and services provided by the customer control system, including but not limited to mobile smart terminal devices, " +
                "providing services such as binding and operating smart products for users who use the smart terminal.\n" +
                "\n" +
                "1.3. The ownership and operation rights of the Software and Services are owned by Northwind Labs.\n" +
                "\n" +
                "2.the scope of software license\n" +
                "\n" +
                "2.1. The customer control system gives the user a personal, non-transferable, non-transferable and non-exclusive license.\n" +
                "\n" +
                "2.2. Users may install, use, display, and operate the Software on a single mobile terminal device for non-commercial purposes. " +
                "However, the user may not install, use or operate the software for commercial operation purposes. " +
                "It may not copy the data released in the memory of any terminal device during the running of the software or the software and the interaction data between the client and the server during the running of the software. " +
                "Change, modify, hook-and-run, or create any derivative work, including but not limited to access to the Software and related systems using plug-ins, plug-ins, or non-authorized third-party tools/services. " +
                "If commercial sales, reproduction, and distribution are required, such as software pre-installation and bundling, you must obtain written authorization and permission from the customer Northwind Labs.\n" +
                "\n" +
                "2.3. The User may make a copy of the Software for the purpose of using the Software and Services, and only for backup purposes. " +
                "The backup copy must contain all copyright information contained in the original software.\n" +
                "\n" +
                "2.4. In addition to the express authorization of this Agreement, the customer Northwind Labs does not authorize the user to have other rights. " +
                "If the user uses other rights, he/she must obtain the written consent of the customer Northwind Labs.\n" +
                "\n" +
                "3.the software acquisition, installation, upgrade\n" +
                "\n" +
                "3.1. The user should download and install the software product according to the designated website or specified method of the customer Northwind Labs. " +
                "Beware of downloading this software on non-designated websites to prevent mobile terminal devices from infecting malicious programs that can corrupt user data and obtain user privacy information. " +
                "If the user obtains the software or the installation program with the same name as the software from a third party not authorized by the customer Northwind Labs, " +
                "the customer Northwind Labs cannot guarantee that the software can be used normally and is not responsible for the damage caused to you.\n" +
                "\n" +
                "3.2. The user must select the version of the software that matches the installed terminal device. " +
                "Otherwise, any software problems, equipment problems or damages caused by the software and the device model may not be matched by the user.\n" +
                "\n" +
                "3.3. In order to improve the user experience and improve the service content, the company has the right to provide you with replacement, modification and upgrade versions of the software from time to time, " +
                "and also has the right to charge for replacement, modification or upgrade, but will get your consent in advance. . " +
                "This software provides the user with the “Upgrade Prompt” function by default. Depending on the software version difference used by the user, " +
                "the Northwind Labs provides the user with the option to activate this function. " +
                "After the release of the new software version, Northwind Labs does not guarantee the continued availability of the old version of the software.\n" +
                "\n" +
                "4.the use of specifications\n" +
                "\n" +
                "4.1. Users may use the Software and Services in accordance with this Agreement on the premise of complying with the law and this Agreement. Users shall not implement the following acts:\n" +
                "\n" +
                "4.1.1. Delete all copyright information on the Software and other copies, and modify, delete or circumvent the technical measures set by the Software to protect intellectual property rights;\n" +
                "4.1.2. Reverse engineering the software, such as disassembly, decompilation or other source code that attempts to obtain the software;\n" +
                "4.1.3. By modifying or falsifying the instructions and data in the running of the software, adding, deleting, changing the function or operation effect of the software, or operating or transmitting the software or methods " +
                "used for the above purposes, whether or not the behavior is For commercial purposes;\n" +
                "4.1.4. Use the Software to perform any actions that endanger cybersecurity, including but not limited to: use of unlicensed data or access to unlicensed servers/accounts; " +
                "access to public networks or other operating systems without permission and deletion, modification Adding stored information; weaknesses or other implementations of systems or networks that attempt to detect, scan, and test the software without permission to act to disrupt network security; attempt to interfere with or disrupt the normal operation of the software system or website, intentionally spreading malicious programs or viruses And other acts that disrupt the interference with normal network information services; forging TCP/IP packet names or partial names;\n" +
                "4.1.5. Users log in or use the software and services through third-party compatible software developed, authorized or approved by non-controller technology companies, " +
        ""+"or create, publish and disseminate such tools;\n" +
                "4.1.6. Without the written consent of the Northwind Labs, the User may arbitrarily implement the Software and the information therein including but not limited to the following: use, rent, lend, copy, " +
                "modify, link, reproduce, compile, publish, publish, create a mirror Sites, unauthorized use of the software to develop derivative products, works, services, plug-ins, plug-ins, compatibility, interconnection, etc.;\n" +
                "4.1.7. Use the Software to publish, transmit, transmit and store content that violates local laws and regulations;\n" +
                "4.1.8. Use the software to publish, transmit, transmit, and store content that infringes on the legal rights of others, such as intellectual property rights and trade secrets;\n" +
                "4.1.9. Use this software to publish, transmit and distribute advertising information and spam in batches;\n" +
                "4.1.10. Other use of the Software and other services provided by the Northwind Labs in any unlawful manner, for any unlawful purpose, or in any manner inconsistent with the use of this Agreement;\n" +
                "4.2. Information Release Specification\n" +
                "\n" +
                "4.2.1. You may use the Software to post information about your opinions, data, text, information, user names, pictures, photos, personal information, audio, video files, links, etc. that you have original or that you have the right to publish. " +
                "You must ensure that you have the intellectual property rights of the information you have uploaded or that you have been legally authorized, and that any use of the Software and Services does not infringe the legal rights of any third party.\n" +
                "4.2.2. You must comply with local laws and regulations when using the software.\n" +
                "4.2.3. You may not use the Software to perform the following actions while using the Software, including but not limited to:\n" +
                "\n" +
                "4.2.3.1. Produce, copy, publish, disseminate and store content that violates local laws and regulations;\n" +
                "\n" +
                "4.2.3.2. Publish, transmit, disseminate, and store content that infringes on the legal rights of others, such as reputation rights, portrait rights, intellectual property rights, trade secrets, etc.;\n" +
                "\n" +
                "4.2.3.3. Fictional facts, concealing the truth to mislead and deceive others;\n" +
                "\n" +
                "4.2.3.4. Publish, transmit, and disseminate advertising information and spam;\n" +
                "\n" +
                "4.2.3.5. Engage in other violations of local laws and regulations.\n" +
                "\n" +
                "4.2.4. You may not conduct any commercial activities such as advertising or selling goods in the Software without the permission of the Northwind Labs.\n" +
                "\n" +
                "4.3. You understand and agree that:\n" +
                "\n" +
                "4.3.1. The customer Northwind Labs will determine whether the user is suspected of violating the above-mentioned usage specifications, " +
                "and suspend, terminate the use of your license or take other restrictions that may be taken in accordance with this agreement according to the results of the determination;\n" +
                "4.3.2. The customer Northwind Labs will directly delete the information that is suspected of violating the law or suspected of infringing the legal rights of others or violating this agreement when the user uses the licensed software;\n" +
                "4.3.3. If the user violates the above-mentioned usage rules and causes damage to the third party, you need to bear the legal responsibility independently in your own name, " +
                "and you should ensure that the customer Northwind Labs is free from losses or increase costs;\n" +
                "4.3.4. If the user violates relevant laws or agreements, causes the customer Northwind Labs to suffer losses, or is subject to a third party's claim, or is punished by the administrative authority, the user shall compensate the loss and/or expenses incurred by the customer Northwind Labs. " +
                "Including reasonable attorney fees, investigation and evidence collection fees.\n" +
                "5.Service Risk and Disclaimer\n" +
                "\n" +
                "5.1. Users must equip their mobile terminal equipment to access the Internet and use the equipment required for telecom value-added services, and bear the communication fees, information fees, etc. charged by the personal mobile terminal equipment or third parties (including but not limited to telecommunications or mobile communication providers). Related fees. If it involves telecom value-added services, we recommend that you confirm the related cost issues with your telecom value-added service provider.\n" +
                "\n" +
                "5.2. The customer is not responsible for all losses suffered by third parties such as communication line failures, technical problems, network, mobile terminal equipment failure, system instability and other various force majeure reasons.\n" +
                "\n" +
                "5.3. This software, like most Internet software, may be affected by various security issues, including but not limited to user reasons, network service quality, social environment and other factors. For example, other users use the user's data to cause real life. Harassment; other software downloaded or installed by users or other websites visited include \"Trojan horse\" and other viruses, which threaten the security of the user's terminal device information and data, which in turn affects the normal use of the software. Users should strengthen the information security and user information protection awareness, and pay attention to strengthen password protection to avoid loss and harassment.\n" +
                "\n" +
                "5.4. When the user uses the software or requires the customer service technology to provide specific services, the software may call a third-party system or third-party software to support the user's use or access, the results of the use or access provided by the third party, Northwind Labs The security, accuracy, validity and other uncertain risks of the results achieved by third-party systems or third-party software support are not guaranteed, and Coup\u00e9 Technology assumes no responsibility for any disputes or damages arising therefrom.\n" +
                "\n" +
                "5.5. The customer Northwind Labs specifically draws the attention of the users. In order to protect the company's business development and adjustment autonomy, the company has the right to modify or discontinue the service at any time without notifying the user. The customer Northwind Labs exercises the modification or interruption service. The rights are not responsible to the user or any third party.\n" +
                "\n" +
                "5.6. Except as clearly stipulated by laws and regulations, we will do our utmost to ensure that the software and the technologies and information involved are safe, effective, accurate and reliable, but limited by the existing technology, users understand that the customer Northwind Labs cannot do this. guarantee.\n" +
                "\n" +
                "5.7. Compensation for personal injury or incidental or consequential damages arising out of or in connection with any of the following conditions, including but not limited to loss of profits, loss of data, damages for business interruption or other commercial damages or The loss must be borne by the user:\n" +
                "\n" +
                "5.7.1. Use or failure to use the licensed software;\n" +
                "5.7.2. Third party use the software without permission or change the user's data;\n" +
                "5.7.3. Fees and losses arising from the actions of the user using the software;\n" +
                "5.7.4. User misunderstanding of the software;\n" +
                "5.7.5. Other software-related losses due to the cause of the customer Northwind Labs.\n" +
                "5.8. The behavior of the user through the software between the user and other users who use the software shall be the responsibility of the faulty party for any personal or economic injury or loss caused by or misleading.\n" +
                "\n" +
                "6.Intellectual property rights statement\n" +
                "\n" +
                "6.1. The customer Northwind Labs is the intellectual property right holder of the software. " +
                "All intellectual property rights, trademarks, patents, trade secrets and other intellectual property rights of the software, as well as all information related to the software (including but not limited to text, pictures, audio, video, graphics, interface design, layout framework, related data " +
                "Or electronic documents, etc.) are protected by your local laws and regulations and the corresponding international treaties, and Northwind Labs enjoys the above intellectual property rights.\n" +
                "\n" +
                "6.2 Without the written consent of the Northwind Labs, the User shall not, for any commercial or non-commercial purpose, implement or utilize, transfer or transfer the above intellectual property rights by itself or any third party, and Northwind Labs reserves the right to pursue the above legal liability.\n" +
                "\n" +
                "7.agreement changes\n" +
                "\n" +
                "7.1. The company has the right to modify the terms of this agreement as necessary. Once the terms of the agreement have changed, the revised terms of the agreement will be announced on the relevant page. " +
                "If you do not agree with the changes, the user should take the initiative to cancel the service. If the user continues to use the service, it is deemed to have accepted the changes to the terms of the agreement.\n" +
                "\n" +
                "7.2. The customer Northwind Labs and the cooperative company have the right to modify or change the fee service, charging standard, charging method, service fee and terms of service provided as needed. " +
                "When providing the service, the customer control system may start to charge a certain fee to the users of some services now or in the future. If the user refuses to pay the fees, the related services cannot be used after the charge starts. The customer control company and the partner company will use their best efforts to notify the user of the changes or changes by email or other means.\n" +
                "\n" +
                "8. Applicable law and dispute resolution\n" +
                "\n" +
                "8.1. The validity and interpretation of the terms of this Agreement shall be governed by the laws of the People's Republic of China. If there is no relevant law, refer to the use of international business practices and / or business practices.\n" +
                "\n" +
                "8.2. The signing place of this agreement is Sample District, Exampleton.\n" +
                "\n" +
                "8.2. The User and the Northwind Labs agree that all disputes arising from the Service shall be settled through negotiation, and no negotiation may be filed by a court that has jurisdiction over the place where the Agreement is signed.\n" +
                "\n" +
                "9.other\n" +
                "\n" +
                "9.1. When a user uses a particular service of the software, the service may have separate agreements, related business rules, etc. (collectively referred to as \"individual agreements\"). " +
                "Please read and agree to the relevant before using the service. Separate agreement.\n" +
                "\n" +
                "9.2. This Agreement will take effect on Oct 11, 2018.\n" +
                "\n" +
                "9.3. The headings of all the terms of this Agreement are for convenience only and have no actual meaning and cannot be used as a basis for interpretation of the meaning of this Agreement.\n" +
                "\n" +
                "9.4. The terms of this Agreement are partially invalid or unenforceable for any reason, and the remaining terms are still valid and binding on both parties.");
    }

    /**
     * Bound only to the back button, so it takes no View argument and needs no id switch; it
     * delegates to the base activity's killMyself.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
